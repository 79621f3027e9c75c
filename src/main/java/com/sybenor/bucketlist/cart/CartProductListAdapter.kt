/*
 * Binds each cart product into a row showing its image, name, brand, variant options, prices,
 * quantity and an optional coupon saving, and wires the row's click targets.
 * CartProductGroupAdapter creates one of these per group with an empty list, then swaps in a copy
 * of the group's products and calls notifyDataSetChanged. Every row uses the same layout. Row
 * visibility and text come from the Product alone, except couponText, which all rows share. Clicks
 * go to CartProductClickListener or ClickHandler objects built with this adapter and the product.
 */
package com.sybenor.bucketlist.cart

import app.clicks2.ClickHandler
import app.listeners2.CartProductClickListener
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.databinding.ItemProductCartBinding
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.Utility

class CartProductListAdapter(
    var productList: ArrayList<Product>,
    val glide: RequestManager,
    val listener: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This coupon name is shown in every row whose product has a couponDiscount, and all rows use
     * the same text, so set it before rows bind or notify afterwards.
     */
    var couponText = ""

    /**
     * The safe cast leaves any holder that isn't a CartProductListViewHolder untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CartProductListViewHolder?)?.let { holder_ ->
            val product = productList[position]

            // thumbnail(0.25f) shows a quarter-size load first. FitCenter runs before
            // RoundedCorners, so the corners are cut from the scaled image, and RESOURCE caching
            // keeps that transformed result on disk.
            glide.load(product.productImageUrl)
                .thumbnail(0.25f)
                .transform(
                    FitCenter(),
                    RoundedCorners(
                        holder_.itemView.context.resources.getDimensionPixelSize(
                            R.dimen.card_corner_radius_medium
                        )
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(holder_.binding.ivProductImage)

            // An empty option1, or the value "Default Title", is treated as having no options, so
            // every option view is hidden along with the brand row.
            if (product.option1.isNullOrEmpty()
                || product.option1=="Default Title"
            ) {
                Utility.hideViews(
                    holder_.binding.view1,
                    holder_.binding.tvOption1,
                    holder_.binding.view2,
                    holder_.binding.tvOption2,
                    holder_.binding.tvOption3,
                    holder_.binding.llBrandName
                )
            } else {
                Utility.showViews(
                    holder_.binding.view1,
                    holder_.binding.tvOption1,
                    holder_.binding.view2,
                    holder_.binding.tvOption2,
                    holder_.binding.tvOption3,
                    holder_.binding.llBrandName
                )
                // Trace: option1 Red, option2 XL and an empty option3 show tvOption1, view1 and
                // tvOption2, and hide view2 and tvOption3. An empty option2 hides everything after
                // tvOption1, whatever option3 holds.
                if(product.option2.isNullOrEmpty()) {
                    Utility.hideViews(holder_.binding.view1, holder_.binding.tvOption2)
                    Utility.hideViews(holder_.binding.view2, holder_.binding.tvOption3)
                }else{
                    if(product.option3.isNullOrEmpty())
                        Utility.hideViews(holder_.binding.view2, holder_.binding.tvOption3)
                }
            }
            // Text is set only for non-empty values, and the visibility chosen above decides
            // whether these views appear.
            if (!product.option1.isNullOrEmpty())
                holder_.binding.tvOption1.text = product.option1
            if (!product.option2.isNullOrEmpty())
                holder_.binding.tvOption2.text = product.option2
            if (!product.option3.isNullOrEmpty())
                holder_.binding.tvOption3.text = product.option3

            // For example, couponDiscount 50 shows "₹50 Saved" next to couponText, while a null or
            // empty value hides the whole coupon panel.
            if (!product.couponDiscount.isNullOrEmpty()) {
                Utility.showViews(holder_.binding.clCouponApplied)
                holder_.binding.tvCouponSaveAmount.text = "₹${product.couponDiscount} Saved"
                holder_.binding.tvCouponName.text = couponText
            } else
                Utility.hideViews(holder_.binding.clCouponApplied)

            holder_.binding.tvProductName.text = product.productName

            holder_.binding.tvDiscountP.text = product.discountPercentage

            holder_.binding.tvBrandName.text = product.brandDetails?.brandName

            holder_.binding.tvDiscountPrice.text = "₹${product.totalProductPrice}"

            holder_.binding.tvActualPrice.text = "₹${product.totalMrpProductPrice}"
            // The struck-through total MRP is made visible here when price is non-empty.
            holder_.binding.tvActualPrice.addStrikeThrough()
            if (!product.price.isNullOrEmpty()) {
                Utility.showViews(holder_.binding.tvActualPrice)
            }

            holder_.binding.tvProductPrice.text = "Price: ${product.discountPrice}"
            // quantity is converted with toString so the number is shown as text and not read as a
            // resource id.
            holder_.binding.tvQuantity.text = product.quantity.toString()
            // Image, name and delete each get a listener built from this adapter and the product,
            // told apart by the trailing 0, 1 or 2.
            holder_.binding.ivProductImage.setOnClickListener(CartProductClickListener(this, product, 0))
            holder_.binding.tvProductName.setOnClickListener(CartProductClickListener(this, product, 1))
            // The delete icon is made visible on every bind.
            Utility.showViews(holder_.binding.ivProductDelete)
            holder_.binding.ivProductDelete.setOnClickListener(CartProductClickListener(this, product, 2))
            // The add area uses a different CartProductClickListener constructor that takes the
            // product first, and the minus area uses ClickHandler, which also receives this row's
            // holder.
            holder_.binding.vAddClickableArea.setOnClickListener(CartProductClickListener(product, this))
            holder_.binding.vMinusClickableArea.setOnClickListener(ClickHandler(product, holder_, this, 1))
        }
    }

    /**
     * There is only one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CartProductListViewHolder(
            ItemProductCartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = productList.size

    class CartProductListViewHolder(val binding: ItemProductCartBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val defaultType = 0
        }
    }
}
