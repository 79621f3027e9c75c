/*
 * A RecyclerView adapter that shows either filter categories or the selectable values of one
 * category. The titleMode constructor flag makes that choice for the adapter's lifetime. In title
 * mode it binds filterDetails rows with the category name, a badge counting checked values, and a
 * highlight on the row whose position equals selectedPosition. Otherwise it binds tagDetails rows
 * and picks a layout per item: a gender layout when genderMode is set, an image-less layout when
 * image is null, else a layout with a logo. Images load through the injected Glide RequestManager,
 * and taps go to ClickHandler or FilterClickListener objects built with the shared
 * SybenorEventListener.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemBrandsFilterBinding
import com.sybenor.bucketlist.databinding.ItemFilterBinding
import com.sybenor.bucketlist.databinding.ItemFilterWithoutImageBinding
import com.sybenor.bucketlist.databinding.ItemGenderFilterBinding
import com.sybenor.bucketlist.utils.Utility
import app.clicks2.ClickHandler
import app.clicks3.FilterClickListener

/**
 * titleMode is read on every count and view-type query, so one instance never switches between
 * category rows and value rows; context is replaced by the parent's context each time a holder is
 * created.
 */
class NewFilterAdapter(
    listener: SybenorEventListener,
    private val requestManager: RequestManager,
    var context: Context,
    private val titleMode: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Read only when titleMode is true, indexed directly by adapter position.
     */
    var filterDetails: ArrayList<FilterDetails> =
        ArrayList()
    /**
     * Read whenever titleMode is false, and getItemViewType indexes it by position, so its size is
     * also what getItemCount reports in that case.
     */
    var tagDetails: ArrayList<TagDetails> = ArrayList()
    private var listener: SybenorEventListener
    /**
     * Checked only after titleMode, so a title-mode adapter ignores it; changing it re-types rows
     * only after a notify call.
     */
    var genderMode = false
    /**
     * Compared with each title holder's adapterPosition at bind time, so moving the highlight
     * needs both the old and new rows rebound; the default 0 highlights the first category.
     */
    internal var selectedPosition = 0
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The holder's class decides which list is read: title holders read filterDetails, and the
        // three value holders read tagDetails at the same position.
        if (holder is FilterTitleViewHolder) {
            val filterTitleViewHolder = holder
            val filterDetails = filterDetails[position]
            filterTitleViewHolder.bind(filterDetails, listener)
        } else if (holder is FilterDataViewHolder) {
            val filterDataViewHolder = holder
            val tagDetails = tagDetails[position]
            filterDataViewHolder.bind(tagDetails, listener)
        } else if (holder is FilterDataWithoutImage) {
            val filterDataViewHolder = holder
            val tagDetails = tagDetails[position]
            filterDataViewHolder.bind(tagDetails, listener)
        } else if (holder is ItemGenderViewHolder) {
            val filterDataViewHolder = holder
            val tagDetails = tagDetails[position]
            filterDataViewHolder.itemGender(tagDetails, listener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Later binds resolve colors, drawables and the theme through this hosting context rather
        // than the one passed to the constructor.
        context = parent.context
        // An unrecognised view type falls back to the logo layout.
        return when (viewType) {
            filterDataViewHolderViewType -> FilterDataViewHolder(
                ItemBrandsFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
            itemGenderViewHolderViewType -> ItemGenderViewHolder(
                ItemGenderFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
            filterDataWithoutImageViewType -> FilterDataWithoutImage(
                ItemFilterWithoutImageBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
            filterTitleViewHolderViewType -> FilterTitleViewHolder(
                ItemFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
            else -> FilterDataViewHolder(
                ItemBrandsFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        }
    }

    /**
     * Gender and plain value modes both count tagDetails; only title mode counts filterDetails.
     */
    override fun getItemCount(): Int =
        when {
            titleMode -> filterDetails.size
            genderMode -> tagDetails.size
            else -> tagDetails.size
        }

    /**
     * Checks run in order: titleMode, then genderMode, then the item's image. For example, with
     * both flags false an item whose image is "" is not null, so it gets
     * filterDataViewHolderViewType (1) and the logo layout.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            titleMode -> filterTitleViewHolderViewType
            genderMode -> itemGenderViewHolderViewType
            tagDetails[position].image == null -> filterDataWithoutImageViewType
            else -> filterDataViewHolderViewType
        }

    inner class FilterTitleViewHolder(val binding: ItemFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            filterDetails: FilterDetails,
            listener: SybenorEventListener,
        ) {
            binding.tvBrand.setText(
                filterDetails.tagName,
            )
            // A failure while counting is only printed, and the highlight and click binding below
            // still run.
            try {
                // A null tagValues counts as zero checked values and hides countText. With 3 tag
                // values, 2 of them checked, the badge reads
                // "2".
                if ((filterDetails.tagValues?.count { it.checked } ?: 0) > 0
                ) {
                    Utility.showViews(binding.countText)
                    binding.countText.text =
                        filterDetails.tagValues
                            ?.count {
                                it.checked
                            }.toString()
                } else {
                    Utility.hideViews(binding.countText)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Both branches set the divider, background and text color, so a recycled row never
            // keeps the previous row's highlight.
            if (selectedPosition == adapterPosition) {
                Utility.showViews(binding.divider)
                binding.background.background =
                    context.resources.getDrawable(
                        R.color.recycler_chip_bg,
                        context.theme,
                    )
                binding.tvBrand.setTextColor(context.resources.getColor(R.color.shop_now))
            } else {
                // Invisible rather than gone keeps the divider's space, so the row's layout does
                // not shift when its selection changes.
                Utility.makeViewsInvisible(binding.divider)
                binding.background.background =
                    context.resources.getDrawable(
                        R.color.bg_color,
                        context.theme,
                    )
                binding.tvBrand.setTextColor(context.resources.getColor(R.color.light_text_10))
            }
            binding.root.setOnClickListener(ClickHandler(listener, this, this@NewFilterAdapter, 15))
        }
    }

    inner class FilterDataViewHolder(val binding: ItemBrandsFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: TagDetails,
            listener: SybenorEventListener,
        ) {
            binding.filterName.text = item.name
            try {
                // An empty image string leaves the frame visible without starting a load, because
                // the load below needs a non-empty value.
                if (item.image == null) {
                    binding.frame.visibility = View.GONE
                } else {
                    binding.frame.visibility = View.VISIBLE
                }
                if (!item.image.isNullOrEmpty()) {
                    binding.frame.visibility = View.VISIBLE
                    // DiskCacheStrategy.ALL caches both the source and transformed images; the
                    // same placeholder drawable is shown while loading and on failure.
                    requestManager
                        .load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                        .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                        .into(binding.brandLogo)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Both states set icon and color so a recycled holder never shows another item's check
            // state.
            if (item.checked) {
                binding.checkBox.setImageResource(R.drawable.check)
                binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.shop_now))
            } else {
                binding.checkBox.setImageResource(R.drawable.ic_unchecked)
                binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.light_text))
            }
            // The listener gets the item itself along with this holder and the adapter.
            binding.root.setOnClickListener(FilterClickListener(item, this, this@NewFilterAdapter, listener, 1))
        }
    }

    /**
     * getItemViewType sends only items with a null image here, so in that path the frame is hidden
     * and no image load starts.
     */
    inner class FilterDataWithoutImage(val binding: ItemFilterWithoutImageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: TagDetails,
            listener: SybenorEventListener,
        ) {
            binding.filterName.text = item.name
            try {
                if (item.image == null) {
                    binding.frame.visibility = View.GONE
                } else {
                    binding.frame.visibility = View.VISIBLE
                }
                if (!item.image.isNullOrEmpty()) {
                    binding.frame.visibility = View.VISIBLE
                    requestManager
                        .load(item.image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                        .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                        .into(binding.brandLogo1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Same check-state handling as the logo layout, but through this layout's checkbox
            // view.
            if (item.checked) {
                binding.checkbox.setImageResource(R.drawable.check)
                binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.shop_now))
            } else {
                binding.checkbox.setImageResource(R.drawable.ic_unchecked)
                binding.filterName.setTextColor(ContextCompat.getColor(context, R.color.light_text))
            }
            binding.root.setOnClickListener(FilterClickListener(item, this, this@NewFilterAdapter, listener, 2))
        }
    }

    inner class ItemGenderViewHolder(val binding: ItemGenderFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun itemGender(
            tagDetails: TagDetails,
            listener: SybenorEventListener,
        ) {
            // Blank or null names hide the label; others are shown trimmed.
            if (tagDetails.name.isNullOrBlank()
            ) {
                binding.filterNameText.visibility = View.GONE
            } else {
                binding.filterNameText.visibility = View.VISIBLE
                binding.filterNameText.text = tagDetails.name?.trim()
            }
            // Checked items show image and unchecked ones imageUnselected; no disk cache strategy
            // is set here, so Glide's default applies.
            if (tagDetails.checked) {
                binding.filterNameText.setTextColor(ContextCompat.getColor(context, R.color.shop_now))
                requestManager
                    .load(tagDetails.image)
                    .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                    .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                    .into(binding.brandLogoImage)
            } else {
                binding.filterNameText.setTextColor(ContextCompat.getColor(context, R.color.light_text))
                requestManager
                    .load(tagDetails.imageUnselected)
                    .placeholder(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                    .error(context.resources.getDrawable(R.drawable.product_ph, context.theme))
                    .into(binding.brandLogoImage)
            }
            // The checkbox is always hidden in this layout; selection shows only through the label
            // color and the image swap.
            binding.checkboxImage.visibility = View.GONE
            // Unlike the other holders, this click handler receives the TagDetails item instead of
            // the adapter.
            binding.root.setOnClickListener(ClickHandler(listener, this, tagDetails, 16))
        }
    }

    /**
     * View-type ids only need to be distinct; getItemViewType returns them and onCreateViewHolder
     * maps them back to holders.
     */
    companion object {
        private const val filterTitleViewHolderViewType = 0
        const val filterDataViewHolderViewType = 1
        const val filterDataWithoutImageViewType = 4
        private const val itemGenderViewHolderViewType = 3
    }

    /**
     * Stores the constructor listener in the private property, which onBindViewHolder hands to
     * every holder.
     */
    init {
        this.listener = listener
    }
}
