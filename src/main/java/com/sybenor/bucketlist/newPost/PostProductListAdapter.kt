/*
 * RecyclerView adapter that shows the products in productList as cards about two-thirds of the
 * screen wide. onCreateViewHolder reads the screen width from the hosting MainActivity and stores
 * it in screenWidth, which onBindViewHolder then uses to size each card. Binding loads the first
 * product image and shows either an add button or an out-of-stock badge. It fills in the name,
 * prices and discount, and plays a fading added badge for items flagged isAdded. Taps on the add
 * button and on the card go to ClickHandler and ActionClickListener, built with the item, this
 * adapter and a numeric code.
 */
package com.sybenor.bucketlist.newPost

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ActionClickListener
import app.clicks2.ClickHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.item_post_products.view.*

class PostProductListAdapter(val context: Context,
                             val listener: SybenorEventListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var productList = arrayListOf<Product>()
    var displayMetrics = DisplayMetrics()
    var screenWidth = 0


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductListViewHolder) {
            val item = productList[position]
            var viewWidth = 0.0
            // Example: a 1080 px screen gives (1080 - 8) / 1.5 = 714.67, stored as 714 px.
            viewWidth = (screenWidth - 8) / 1.5
            val layoutParams: ViewGroup.LayoutParams = holder.itemView.layoutParams
            layoutParams.width = viewWidth.toInt()
            layoutParams.height = layoutParams.height
            holder.itemView.layoutParams = layoutParams
            item.productImageList?.let {
                if (it.isNotEmpty()) {
                    Glide.with(context).load(it.first()).thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.itemView.civBrandLogo)
                }
            }
            // The flag is cleared once the badge starts its 4 s fade, so a later rebind does not
            // count the item or show the badge again. currentQuantity grows by one only when it is
            // non-null.
            if (item.isAdded) {
                item.currentQuantity = item.currentQuantity?.plus(1)
                Utility.showViews(holder.itemView.cv_added)
                holder.itemView.cv_added.alpha = 1f
                holder.itemView.cv_added.animate().alpha(0f)
                    .setDuration(4000)
                productList[holder.adapterPosition].isAdded = false
            }
            holder.itemView.cv_add.setOnClickListener(ClickHandler(item, holder, this, 11))
            holder.itemView.bardDetails.text = item.productName
            holder.itemView.tvDiscountPrice.text = item.getDiscountedPrice()
            // Compared with true because the result is nullable; null is treated as in stock.
            if (item.getOutOfStock() == true) {
                Utility.showViews(holder.itemView.cv_stock_out)
                Utility.hideViews(holder.itemView.cv_add)
            } else {
                Utility.showViews(holder.itemView.cv_add)
                Utility.hideViews(holder.itemView.cv_stock_out)
            }
            item.discountPercentage?.let {
                if (it.isNotEmpty()) {
                    // Example: 15 shows "15% Off", while 0 or an empty string clears the label; a
                    // null value leaves the label untouched.
                    if (!it.startsWith("0")) {
                        holder.itemView.tvDiscountP.text = "$it% Off"
                    } else {
                        holder.itemView.tvDiscountP.text = ""
                    }
                } else {
                    holder.itemView.tvDiscountP.text = ""
                }
            }
            holder.itemView.tvActualPrice.text = item.getPrice()
            holder.itemView.tvActualPrice.addStrikeThrough()
            holder.itemView.setOnClickListener(
                ActionClickListener(item, this, 17)
            )
        }

    }

    inner class ProductListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return productList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        (context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        // Every viewType gets the same product layout and holder.
        val holder = when (viewType) {
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_post_products, parent, false)
                ProductListViewHolder(view)
            }
        }
        return holder
    }

    companion object {
        const val viewType = 0
    }

}
