/*
 * Lists the offers for a product variant, one card per OfferForVariant in the list given to the
 * constructor. onCreateViewHolder inflates item_offer and binds it. onBindViewHolder passes the
 * offer at each position to the holder, which shows the coupon title as plain text and the
 * description parsed from HTML.
 */
package com.sybenor.bucketlist.product

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemOfferBinding
import com.sybenor.bucketlist.models.server.OfferForVariant

class VariantOfferAdapter(
    private var mCouponForVariant: ArrayList<OfferForVariant>,
    private var listener: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToParent is false because RecyclerView adds item views to the parent itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_offer, parent, false)
        val binding: ItemOfferBinding = ItemOfferBinding.bind(itemView)
        return OfferForVariantViewHolder(binding)
    }


    override fun getItemCount(): Int {
        return mCouponForVariant.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if (holder is OfferForVariantViewHolder) {
            val variant = mCouponForVariant[position]
            holder.bindOffer(variant)
        }
    }

    inner class OfferForVariantViewHolder (val binding: ItemOfferBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindOffer(offerForVariant: OfferForVariant) {
            with(binding) {
                amountText.text = offerForVariant.couponTitle
                // The Html.fromHtml overload that takes flags exists only from API 24. trimStart
                // drops leading whitespace, such as blank lines that an opening block tag can
                // produce.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    titleText.text = Html.fromHtml(
                        offerForVariant.couponDescription,
                        Html.FROM_HTML_MODE_COMPACT
                    ).trimStart()
                } else {
                    titleText.text = Html.fromHtml(offerForVariant.couponDescription).trimStart()
                }
            }
        }
    }
}
