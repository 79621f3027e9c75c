/*
 * Shows the cart as a list of product groups, one row per ProductList, each row holding its own
 * nested list of products bound by CartProductListAdapter. getItemViewType picks the row layout
 * from isOfferApplied, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * fills it. Both row types give the nested adapter the same glide and listener, so clicks from
 * products in any group reach one SybenorEventListener. Offer rows also show the group's HTML
 * messages and send the group's collectionId when their add button is tapped.
 */
package com.sybenor.bucketlist.cart

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCartProductListBinding
import com.sybenor.bucketlist.databinding.ItemOfferProductBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.utils.Utility

/**
 * productList is a var that is read on every getItemCount and bind, so a caller that replaces or
 * changes it must then call one of the notify methods.
 */
class CartProductGroupAdapter(
    var productList: ArrayList<ProductList>,
    val glide: RequestManager,
    val listener: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CartProductsViewHolder)?.binding?.let { binding ->
            val data = productList[position]
            // A fresh nested adapter and layout manager are made on every bind, so a recycled row
            // never keeps the previous group's products.
            val cartAdapter = CartProductListAdapter(
                ArrayList<Product>(),
                glide,
                listener
            )
            binding.rvProducts.run {
                layoutManager = LinearLayoutManager(this.context)
                adapter = cartAdapter
            }
            // The group's products are copied into a new ArrayList, so later changes to
            // data.productList don't reach the nested list until the row is bound again;
            // notifyDataSetChanged then draws the copy.
            cartAdapter.productList = ArrayList(data.productList)
            cartAdapter.notifyDataSetChanged()
        }
        (holder as? OfferProductsViewHolder)?.bind(productList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 0 gets the offer layout, which matches getItemViewType returning
        // only 0 or 1.
        return if (viewType == 0) {
            CartProductsViewHolder(
                ItemCartProductListBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

        } else OfferProductsViewHolder(
            ItemOfferProductBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = productList.size

    // 0: plain cart products, 1: products grouped under an offer
    override fun getItemViewType(position: Int): Int {
        // For example, isOfferApplied 0 gives the plain layout, while 1 or any other non-zero
        // value gives the offer layout.
        return if (productList[position].isOfferApplied == 0)
            0
        else 1
    }

    inner class OfferProductsViewHolder(val binding: ItemOfferProductBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Builds the nested product list the same way as the plain row does, then fills the two
         * message areas from the group.
         */
        fun bind(data: ProductList) {
            val cartAdapter = CartProductListAdapter(
                ArrayList<Product>(),
                glide,
                listener
            )
            binding.rvProducts.run {
                layoutManager = LinearLayoutManager(this.context)
                adapter = cartAdapter
            }
            cartAdapter.productList = ArrayList(data.productList)
            cartAdapter.notifyDataSetChanged()
            // A null or empty message hides both the text and the add button, so the button only
            // appears together with its message.
            if (!data.buyMoreProductMsgApp.isNullOrEmpty()) {
                // On API 24 and above fromHtml takes a mode flag, and older releases use the
                // one-argument form; trim drops whitespace around the converted text.
                binding.tvBuyMsg.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.buyMoreProductMsgApp, Html.FROM_HTML_MODE_COMPACT).trim()
                } else Html.fromHtml(data.buyMoreProductMsgApp).trim()
                Utility.showViews(binding.tvBuyMsg, binding.btnAddProduct)
            } else
                Utility.hideViews(binding.tvBuyMsg, binding.btnAddProduct)
            // The visibility of clCouponApplied follows bulkBuyMsg alone, and tvInfo gets new text
            // only when there is a message to show.
            if (!data.bulkBuyMsg.isNullOrEmpty()) {
                binding.tvInfo.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(data.bulkBuyMsg, Html.FROM_HTML_MODE_COMPACT).trim()
                } else Html.fromHtml(data.bulkBuyMsg).trim()
                Utility.showViews(binding.clCouponApplied)
            } else
                Utility.hideViews(binding.clCouponApplied)

            binding.btnAddProduct.setOnClickListener {
                // The listener gets the group's collection id, to show more of its products.
                listener.onEvent(60, data.collectionId)
            }
        }
    }

    inner class CartProductsViewHolder(val binding: ItemCartProductListBinding) :
        RecyclerView.ViewHolder(binding.root)
}
