/*
 * Renders a list of coupons in one of two styles: a usable row that shows its saving and reports
 * taps, or a disabled row that shows why the coupon cannot be used. The style is fixed per adapter
 * by showValid when holders are created, so a caller keeps one adapter per list and must set
 * showValid before the RecyclerView creates holders. Taps on usable rows go to the listener as
 * event 279 with the tapped Coupon.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCouponBinding
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.utils.Utility

class CouponAdapter(mListener: SybenorEventListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder, which always runs before any bind, so the
     * disabled rows can load their drawable through it.
     */
    lateinit var mContext : Context


    var listener = mListener

    var coupons = ArrayList<Coupon>()

    var showValid : Boolean = true

    /**
     * Only one of the two casts matches, depending on which holder class this adapter created, and
     * the coupon at the position is passed to that holder's bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as? ValidCouponViewHolder)?.apply {
            coupons[position].run(holder::bind)
        }

        (holder as? NonValidCouponViewHolder)?.apply {
            coupons[position].run(holder::bind)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        mContext = parent.context
        // viewType is ignored; the holder class follows the value of showValid at the moment the
        // holder is created.
        return if (showValid) ValidCouponViewHolder(
            ItemCouponBinding.inflate(
                LayoutInflater.from(parent.context), parent
            )
        ) else NonValidCouponViewHolder(
            ItemCouponBinding.inflate(
                LayoutInflater.from(parent.context), parent
            )
        )
    }

    override fun getItemCount() = coupons.size
    
    inner class ValidCouponViewHolder(val binding: ItemCouponBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(coupon: Coupon) {
            binding.apply {

                Utility.show(saveAmountText)

                saveAmountText.text = coupon.couponSaveAmount

                couponNameText.text = coupon.couponTitle


                // An empty description hides the text view; otherwise the HTML is parsed (compact
                // mode from API 24) and trailing whitespace, such as newlines left by closing
                // block tags, is trimmed.
                if (coupon.couponDescription.isNotEmpty()) {
                    Utility.show(descText)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        descText.text = Html.fromHtml(
                            (coupon.couponDescription),
                            Html.FROM_HTML_MODE_COMPACT
                        ).trimEnd()
                    } else {
                        @Suppress("DEPRECATION")
                        descText.text = Html.fromHtml(coupon.couponDescription)
                            .trimEnd()
                    }
                } else {
                    Utility.hide(descText)
                }


                // Only usable rows get a click listener, so disabled coupons cannot be picked from
                // this list.
                itemView.setOnClickListener {
                    listener.onEvent(279, coupon)
                }


            }
        }
    }
    
    inner class NonValidCouponViewHolder(val binding: ItemCouponBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(coupon: Coupon) {
            binding.apply {
                // Since this adapter only creates this holder kind, hiding these views and
                // swapping the icon on every bind needs no undoing for recycled rows.
                Utility.hide(saveAmountText, applyText)

                couponImage.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        mContext.getResources(),
                        R.drawable.ic_offer_disable,
                        mContext.getTheme()
                    )
                )
                Utility.show(errorUseText)
                couponNameText.text = coupon.couponTitle
                errorUseText.text = coupon.errorDescription
                if (coupon.couponDescription.isNotEmpty()) {
                    Utility.show(descText)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        descText.text = Html.fromHtml(
                            (coupon.couponDescription),
                            Html.FROM_HTML_MODE_COMPACT
                        ).trimEnd()
                    } else {
                        @Suppress("DEPRECATION")
                        descText.text = Html.fromHtml(coupon.couponDescription)
                            .trimEnd()
                    }
                } else {
                    Utility.hide(descText)
                }

            }
        }
    }
}
