/*
 * Shows a list of TagDetails as filter chips in a RecyclerView, using one row layout for the whole
 * list based on filterType: brand rows, gender rows with an image, or product-type rows without
 * one. getItemViewType turns filterType into 0, 1 or 2. onCreateViewHolder turns that number into
 * the matching holder, and onBindViewHolder fills the holder's name, image and checked look from
 * tagDetails at that position. Each row gets a TagSelectListener built with its tag, this adapter
 * and that same number. setTagDetails swaps the backing list and redraws the rows.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.handlers.TagSelectListener
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemFilterBrandBinding
import com.sybenor.bucketlist.databinding.ItemFilterLayout1Binding
import com.sybenor.bucketlist.utils.Utility

class DynamicFilterAdapter(var listener: SybenorEventListener,
                           var requestManager: RequestManager,
                           var tagDetails: ArrayList<TagDetails>,
                           var filterType: String,
                           var context: Context,
                           var initialType: Int,
                           var showPlaceholders: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var currentType = initialType

    /**
     * The var tagDetails property already produces a JVM setter named setTagDetails that takes an
     * ArrayList, so this function needs a different JVM name to avoid a clashing signature; Kotlin
     * callers still write setTagDetails.
     */
    @JvmName("replaceTagDetails")
    fun setTagDetails(tagDetails: ArrayList<TagDetails>) {
        this.tagDetails = tagDetails
        // A new list may differ in size and in every item, so all rows are invalidated rather than
        // reporting a narrower change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // While placeholders are on, the count is fixed at 6 whatever the list holds: with 2 tags
        // there are still 6 rows, and positions 2 to 5 hit the early return in onBindViewHolder.
        if(showPlaceholders)
            return 6
        else
            return tagDetails.size
    }

    /**
     * The position is ignored, so every row in one adapter has the same type: "Brand" gives 0,
     * "Gender" gives 1, and any other filterType gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (filterType) {
            "Brand" -> 0
            "Gender" -> 1
            else -> 2
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This guard stops placeholder positions past the end of the list from being indexed,
        // which can happen when showPlaceholders makes getItemCount exceed tagDetails.size.
        if (position >= tagDetails.size) return
        if (holder is GenderViewHolder) {
            val tag = tagDetails[position]
            Utility.showViews(holder.binding.filterImage)
            requestManager.load(tag.image).into(holder.binding.filterImage)
            holder.binding.nameText.text = tag.name
            // Both branches set the background and the text color because holders are recycled. If
            // only the checked look were set, a reused row would keep the checked style after
            // being bound to an unchecked tag.
            if(tag.checked) {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_blue_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.navy_blue))
            } else {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_dark_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_light_2))
            }
            // The third argument equals this holder's view type (1), just as product-type rows
            // pass 2 and brand rows pass 0.
            holder.itemView.setOnClickListener(TagSelectListener(tag, this, 1))
        }
        if (holder is ProductTypeViewHolder) {
            val tag = tagDetails[position]
            // Product-type rows inflate the same layout as gender rows, so here the image view
            // goes to Utility.hideViews and nothing is loaded into it.
            Utility.hideViews(holder.binding.filterImage)
            holder.binding.nameText.text = tag.name
            if(tag.checked) {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_blue_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.navy_blue))
            } else {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_dark_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_light_2))
            }
            holder.itemView.setOnClickListener(TagSelectListener(tag, this, 2))
        }
        if (holder is BrandViewHolder) {
            val tag = tagDetails[position]
            holder.binding.nameText.text = tag.name
            requestManager.load(tag.image).into(holder.binding.brandImage)
            if(tag.checked) {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_blue_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.navy_blue))
            } else {
                holder.binding.filterLayout.background = ContextCompat.getDrawable(context, R.drawable.rounded_dark_border_12)
                holder.binding.nameText.setTextColor(ContextCompat.getColor(context, R.color.black_light_2))
            }
            holder.itemView.setOnClickListener(TagSelectListener(tag, this, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 matches the 0 that getItemViewType returns for "Brand". A 1 builds a gender
        // holder, and any other value builds a product-type holder; both of those use
        // ItemFilterLayout1Binding.
        if (viewType == BrandViewHolder.Companion.VIEW_TYPE) {
            val binding = ItemFilterBrandBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return BrandViewHolder(binding)
        }
        return if (viewType == 1) {
            val binding = ItemFilterLayout1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
            GenderViewHolder(binding)
        } else {
            val binding = ItemFilterLayout1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
            ProductTypeViewHolder(binding)
        }
    }

    class BrandViewHolder(val binding: ItemFilterBrandBinding): RecyclerView.ViewHolder(binding.rootLayout) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class GenderViewHolder(val binding: ItemFilterLayout1Binding): RecyclerView.ViewHolder(binding.rootLayout) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }

    class ProductTypeViewHolder(val binding: ItemFilterLayout1Binding): RecyclerView.ViewHolder(binding.rootLayout) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
