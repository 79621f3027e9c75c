/*
 * Lists featured tag summaries in a RecyclerView, with each row showing the tag image and a
 * discount label. onCreateViewHolder picks the holder type from wishlistMode. onBindViewHolder
 * fills either holder the same way, except for the code passed to TagsSummaryClickListener: 1 for
 * the list layout and 0 for the white one. Rows are read straight from tagsSummaries by position,
 * so whoever replaces that list has to notify the adapter before the next bind.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemFeaturedBrandListBinding
import com.sybenor.bucketlist.databinding.ItemFeaturedBrandWhiteBinding
import com.sybenor.bucketlist.models.server.TagsSummary
import app.product.listeners.TagsSummaryClickListener

class FeaturedBrandsAdapter(
    private val glide: RequestManager,
    val listener: SybenorEventListener,
    context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var tagsSummaries: ArrayList<TagsSummary> = arrayListOf()
    /**
     * Reused for each display query; it holds the window's metrics after a list-type holder is
     * created.
     */
    private var displayMetrics = DisplayMetrics()

    val wishlistMode = false


    inner class FeaturedBrandsHolder(val binding: ItemFeaturedBrandListBinding) : RecyclerView.ViewHolder(binding.root)

    inner class FeaturedBrandWhiteHolder(val binding: ItemFeaturedBrandWhiteBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (wishlistMode) {
            val binding = ItemFeaturedBrandWhiteBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return FeaturedBrandWhiteHolder(binding)
        }

        /**
         * The parent must carry MainActivity as its context; any other context type throws
         * ClassCastException on this cast.
         */
        val wm = (parent.context as MainActivity).windowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val screenWidth = displayMetrics.widthPixels
        val binding = ItemFeaturedBrandListBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return FeaturedBrandsHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is FeaturedBrandsHolder -> {
                val option = tagsSummaries[position]
                // Loading into the ImageView lets Glide cancel whatever request the recycled view
                // still had, so no explicit clear is needed.
                glide.load(option.tagImageUrl)
                    .placeholder(R.color.bg_color)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.binding.ivWishlistProduct)
                // The label is lower-cased and then has its first letter capitalised, so "FLAT 50%
                // OFF" shows as "Flat 50% off". A null or empty discount falls back to the fixed
                // text.
                if (!option.discount.isNullOrEmpty()) holder.binding.tvWishlistBrandName.text = option.discount?.toLowerCase()?.capitalize()
                else holder.binding.tvWishlistBrandName.text = "Best Offer"
                holder.itemView.setOnClickListener(TagsSummaryClickListener(option,this,1))
            }

            is FeaturedBrandWhiteHolder -> {
                val option = tagsSummaries[position]
                glide.load(option.tagImageUrl)
                    .placeholder(R.color.bg_color)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.binding.ivWishlistProduct)
                if (!option.discount.isNullOrEmpty()) holder.binding.tvWishlistBrandName.text = option.discount?.toLowerCase()?.capitalize()
                else holder.binding.tvWishlistBrandName.text = "Best Offer"
                holder.itemView.setOnClickListener(TagsSummaryClickListener(option,this,0))
            }
        }
    }

    override fun getItemCount(): Int {
        return tagsSummaries.size
    }
}
