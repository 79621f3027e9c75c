/*
 * Shows image cards, each built from a Urls entry, or six placeholder shimmer cards while loading
 * is true. getItemCount and getItemViewType both read loading, so the count and the holder type
 * stay in step. onCreateViewHolder turns type 1 into a shimmer holder and any other type into a
 * category holder, and onBindViewHolder fills each kind. Tapping a card sends event 102 with its
 * Urls item to the listener.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemShopBrandBinding
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class SkinComboAdapter(private val listener: SybenorEventListener, context: Context, private val categoryList: ArrayList<Urls>, private val requestManager: RequestManager, val secondaryListener: SybenorEventListener, val layoutType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This class calls no notify method when the flag changes, so the list only changes when the
     * adapter is refreshed.
     */
    var loading: Boolean = false

    override fun getItemCount() : Int {
        return if(loading) 6 else categoryList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is SkinComboAdapter.CategoryViewHolder) {
            // Only reached when not loading, so position lies within categoryList.
            val category = categoryList[position]
            try {
                // Glide shows a quarter-size thumbnail first, and shows white while loading or on
                // failure.
                requestManager.load(category.imageUrlMob)
                        .thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(holder.binding.brandImage)
                val btnText = category.imageText
                // The discount label and arrow are shown only for non-null, non-empty imageText.
                // Otherwise they are hidden.
                if(btnText != null && btnText.isNotEmpty()) {
                    holder.binding.discountText.text = btnText
                    Utility.showViews(holder.binding.discountText, holder.binding.arrowIcon)
                } else {
                    Utility.hideViews(holder.binding.discountText, holder.binding.arrowIcon)
                }
                holder.itemView.setOnClickListener {
                    listener?.onEvent(102, category)
                }
            } catch (e: Exception) {
                // Any failure while binding is logged rather than thrown, which can leave the card
                // partly bound.
                ExceptionLogger.get(CategoryViewHolder::class.java).log(e)
            }
        }
        if(holder is SkinComboAdapter.ShimmerViewHolder) {
            Utility.showViews(holder.binding.shimmerLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == 1) {
            SkinComboAdapter.ShimmerViewHolder(ItemShopBrandBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            SkinComboAdapter.CategoryViewHolder(ItemShopBrandBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so the list is either all shimmer or all categories
        // and never mixed.
        return if(loading) 1 else SkinComboAdapter.CategoryViewHolder.TYPE_CATEGORY
    }

    class CategoryViewHolder(val binding: ItemShopBrandBinding) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val TYPE_CATEGORY = 0
        }
    }

    /**
     * Uses the same item layout as the category cards; binding only makes its shimmer layout
     * visible.
     */
    class ShimmerViewHolder(val binding: ItemShopBrandBinding) : RecyclerView.ViewHolder(binding.root)
}
