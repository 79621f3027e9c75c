/*
 * Binds a list of FilterList entries to RecyclerView rows, choosing between a brand-style row and
 * a gender-style row from the shared filterType string rather than from each item. getItemViewType
 * maps filterType to a view type, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder hands the item, listener, Glide manager, filterType and context to whichever
 * holder was created. Each holder shows checked or unchecked styling from isChecked and sets a
 * FilterItemClickListener on the whole row. Every row reads the same filterType, so it should be
 * set before binding, and the list needs notifyDataSetChanged after either changes.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemBrandsFilterBinding
import com.sybenor.bucketlist.databinding.ItemGenderFilterBinding
import com.sybenor.bucketlist.models.server.FilterList
import com.sybenor.bucketlist.utils.Utility
import app.product.listeners.FilterItemClickListener

class FilterListAdapter(
    var listener: SybenorEventListener,
    val requestManager: RequestManager,
    var filterList: ArrayList<FilterList>,
    val context: Context

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by every row: "BRAND" and "TYPE" give brand rows, and any other value, such as
     * "GENDER", gives gender rows. It is a plain var, so changing it does not refresh rows already
     * on screen.
     */
    var filterType = "BRAND"

    override fun getItemCount(): Int {
        return filterList.size
    }

    override fun getItemViewType(position: Int): Int {

        // For example, "TYPE" returns ItemViewHolder.viewType (0) and "GENDER" returns 1, so the
        // whole list uses one row layout at a time.
        return if(filterType=="BRAND" ||filterType=="TYPE" ) {
            ItemViewHolder.viewType
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only 0 selects the brand layout, and any other value, including the 1 from
        // getItemViewType, falls through to the gender layout.
        if (viewType == ItemViewHolder.viewType) {
            return ItemViewHolder(ItemBrandsFilterBinding.inflate(LayoutInflater.from(parent.context),parent))
        } else {
            return ItemGenderViewHolder(ItemGenderFilterBinding.inflate(LayoutInflater.from(parent.context),parent))
        }
    }

    /**
     * At most one of the two safe casts succeeds, so each row is bound once, by the holder type it
     * was created with.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ItemViewHolder)?.bind(
            filterList[position],
            listener,
            requestManager,
            filterType,context
        )
        (holder as? ItemGenderViewHolder)?.bind(
            filterList[position],
            listener,
            requestManager,
            filterType,context
        )

    }

    /**
     * Row holder for the gender layout, which swaps between selected and unselected images as well
     * as the checkbox.
     */
    class ItemGenderViewHolder(val binding: ItemGenderFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            filterList: FilterList,
            listener: SybenorEventListener,
            requestManager: RequestManager,
            filterType: String,
            context: Context
        ) {

            if(!filterList.name.isNullOrBlank()) {
                binding.filterNameText.text = filterList.name
                binding.filterNameText.visibility = View.VISIBLE
            } else {
                binding.filterNameText.visibility = View.GONE
            }
            // A checked item gets the check drawable, the shop_now text colour and image, while an
            // unchecked one gets ic_unchecked, light_text and imageUnselected. The white
            // placeholder and error mean a missing or failed image shows as blank.
            if (filterList.isChecked) {
                binding.checkboxImage.setImageResource(R.drawable.check)
                binding.filterNameText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.shop_now
                    )
                )

                requestManager.load(filterList.image)
                    .placeholder(R.color.white).error(R.color.white)
                    .into(binding.brandLogoImage)

            } else {
                binding.checkboxImage.setImageResource(R.drawable.ic_unchecked)
                binding.filterNameText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.light_text
                    )
                )

                requestManager.load(filterList.imageUnselected)
                    .placeholder(R.color.white).error(R.color.white)
                    .into(binding.brandLogoImage)
            }
            // The checkbox is hidden for "GENDER", leaving the text colour and image swap as the
            // only sign of isChecked.
            if (filterType == "GENDER") {
                binding.checkboxImage.visibility = View.GONE

            } else {
                binding.checkboxImage.visibility = View.VISIBLE
            }


            // The last argument is 0 here and 1 in ItemViewHolder, and it is the only argument
            // that differs between the two holders' click listeners.
            binding.root.setOnClickListener(
                FilterItemClickListener(
                    filterType, filterList,
                    this, context, listener, 0
                )
            )

        }

        companion object {
            const val viewType = 0
        }
    }

    /**
     * Row holder for brand and type filters, showing a name, a checkbox and, except for "TYPE", a
     * logo frame.
     */
    class ItemViewHolder(var binding: ItemBrandsFilterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            filterList: FilterList,
            listener: SybenorEventListener,
            requestManager: RequestManager,
            filterType: String,
            context: Context
        ) {

            if(!filterList.name.isNullOrBlank()) {
                binding.filterName.text = filterList.name
                binding.filterName.visibility = View.VISIBLE
            } else {
                binding.filterName.visibility = View.GONE
            }
            if (filterList.isChecked) {
                binding.checkBox.setImageResource(R.drawable.check)
                binding.filterName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.shop_now
                    )
                )
            } else {
                binding.checkBox.setImageResource(R.drawable.ic_unchecked)
                binding.filterName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.light_text
                    )
                )
            }

            // For "TYPE" the logo frame is hidden and no image request is made, while every other
            // type shows the frame and loads a logo.
            if (filterType == "TYPE") {

                Utility.hideViews(binding.frame)

            } else {
                Utility.showViews(binding.frame)
                // image is asserted non-null here, so a null image throws NullPointerException. An
                // empty string loads the bundled product_ph drawable instead of a remote image.
                if (filterList.image!!.isNotEmpty()) {

                    // DiskCacheStrategy.ALL keeps both the source and the transformed image on
                    // disk, so rebinding the same logo while scrolling can be served from cache.
                    requestManager.load(filterList.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.white).error(R.color.white)
                        .into(binding.brandLogo)

                } else {
                    requestManager.load(ResourcesCompat.getDrawable(context.resources, R.drawable.product_ph, context.theme))
                        .into(binding.brandLogo)
                }
            }

            if (filterType == "GENDER") {
                binding.checkBox.visibility = View.GONE
            } else {
                binding.checkBox.visibility = View.VISIBLE
            }
            // A fresh listener is built on every bind, so a recycled row carries the item and
            // filterType of its current position.
            binding.root.setOnClickListener(
                FilterItemClickListener(
                    filterType,
                    filterList,
                    this, context, listener, 1
                )
            )


        }

        companion object {
            const val viewType = 0
        }

    }

}
