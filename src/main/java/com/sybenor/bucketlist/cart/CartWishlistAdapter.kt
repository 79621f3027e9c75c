package com.sybenor.bucketlist.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemWishlistBinding
import com.sybenor.bucketlist.models.server.Product

/**
 * Shows each product in the wishlist as a row and reports add-to-cart taps to the listener.
 * Because wishlist is a public var, a replaced or changed list needs a notify call before the rows
 * refresh.
 */
class CartWishlistAdapter(
        var wishlist: ArrayList<Product>,
        private val glide: RequestManager, val listener: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The row count follows the current list, so an empty wishlist shows no rows.
     */
    override fun getItemCount(): Int {
        return wishlist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders made by onCreateViewHolder are filled in; any other holder is left as it
        // is.
        if (holder is CartWishlistViewHolder){
            val product = wishlist[position]
            glide.load(product.productImageUrl)
                    .L(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder.binding.ivWishlistProduct)
            holder.binding.tvWishlistBrandName.setText(product.brandDetails?.brandName)
            holder.binding.tvWislistProductName.setText(product.productName)
            holder.binding.tvWishlistDiscountPrice.setText(product.discountPrice)
            holder.binding.tvWishlistActualPrice.setText(product.price)
            // The listener is set again on every bind, so a recycled row acts on the product it
            // now shows.
            holder.binding.btnAddToCart.setOnClickListener {
                // The quantity is changed on the Product object held in the wishlist itself before
                // it is sent with event code 233.
                product.quantity = 1
                listener.onEvent(233, product)
            }
        }
    }

    /**
     * Passing false keeps the row unattached, because RecyclerView adds rows to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CartWishlistViewHolder(ItemWishlistBinding
                .bind(LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_wishlist, parent, false)))
    }

    inner class CartWishlistViewHolder(val binding: ItemWishlistBinding): RecyclerView.ViewHolder(binding.root){

    }
}
