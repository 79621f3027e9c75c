/*
 * Shows a list of categories in one of several layouts chosen by the constructor flags: grid items
 * from tabCategoryList, clickable chips from categoryList, or tab or chip items from
 * tabCategoryList. getItemViewType turns the flags and the shimmer state into a number,
 * onCreateViewHolder inflates the holder for that number, and onBindViewHolder picks its binding
 * by holder class. The mutable state is selectedPosition, showShimmer and isDefaultBackground.
 * Each method that changes it calls notifyDataSetChanged, so every visible row is rebound. Row
 * clicks go to listener objects that receive this adapter, and usually the category and holder as
 * well.
 */
package com.sybenor.bucketlist.explore

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCategoryButtonBinding
import com.sybenor.bucketlist.databinding.ItemCategoryChipBinding
import com.sybenor.bucketlist.databinding.ItemCategoryTab1Binding
import com.sybenor.bucketlist.databinding.ItemChipHomeBinding
import com.sybenor.bucketlist.databinding.ItemHomeBinding
import com.sybenor.bucketlist.databinding.ItemShimmerCategoryBinding
import com.sybenor.bucketlist.databinding.ItemShimmerCategoryChipBinding
import com.sybenor.bucketlist.databinding.ItemViewType1Binding
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.CategoryListNew
import com.sybenor.bucketlist.utils.Utility

import app.clicks2.ClickHandler
import app.explore.callbacks.CategoryChipClickListener
import app.explore.callbacks.CategoryTabClickListener

/**
 * The flags take precedence in a fixed order. isTabCategoryMode wins over isChipMode, which wins
 * over isTabStyle, so isTabStyle only matters when both other flags are false. context supplies
 * the colors and drawables used in binding.
 */
class NewCategoryTabAdapter(
    internal val eventListener: SybenorEventListener,
    internal val isTabStyle: Boolean, // true: tab items, false: chip items
    internal val context: Context,
    private val requestManager: RequestManager,
    private val isChipMode: Boolean = false,
    private val isTabCategoryMode: Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is the index of the highlighted tab or chip. It starts at 0, so the first item is
     * highlighted before any click. Assigning it directly does not refresh the rows;
     * setSelectedPosition does.
     */
    var selectedPosition: Int = 0
    /**
     * While true, every row in the non-grid layouts becomes a placeholder instead of real content.
     */
    private var showShimmer: Boolean = false

    /**
     * Backs the tab, chip and grid layouts. It only grows, through addCategories.
     */
    private val tabCategoryList: ArrayList<Category> = ArrayList()
    /**
     * Read only by the home holders. disableHighlight sets it to false, and nothing in this class
     * sets it back to true.
     */
    var isDefaultBackground = true

    // filled from outside; used in chip mode
    var categoryList = ArrayList<CategoryListNew>()

    @SuppressLint("NotifyDataSetChanged")
    fun disableHighlight() {
        isDefaultBackground = false
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    @JvmName("selectPosition") // the property selectedPosition has the JVM setter of this name
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addCategories(category: ArrayList<Category>) {
        // Appends and never clears, so calling this twice with the same list shows each category
        // twice.
        tabCategoryList.addAll(category)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if(isTabCategoryMode) {
            tabCategoryList.size
        } else {
            if(isChipMode) {
                categoryList.size
            } else {
                // With 4 categories and the shimmer on, the count is 9. All 9 rows get view type
                // 3, so only placeholders show until the shimmer is turned off.
                tabCategoryList.size + (if (showShimmer) 5 else 0)
            }
        }
    }

    // view types match the branches of onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // Every row in a mode gets the same type. In chip mode with the shimmer on, the count
        // stays at categoryList.size, and each of those rows becomes a chip placeholder of type 7.
        return if(isTabCategoryMode) {
            8
        } else {
            if(isChipMode && showShimmer) {
                7
            }
            else {
                if(isChipMode)
                    6
                else {
                    if(showShimmer) {
                        3
                    } else {
                        if (isTabStyle) 1 else 2
                    }
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleViewTypes(position: Int, show : Boolean) {
        // Flipping showShimmer changes the view type and the count of every row, which is why the
        // whole list is refreshed instead of single items.
        if(show) {
            showShimmer = true
            notifyDataSetChanged()
        } else {
            showShimmer = false
            notifyDataSetChanged()
        }
    }

    inner class ShimmerLayoutViewHolder(binding: ItemShimmerCategoryBinding) : RecyclerView.ViewHolder(binding.root)
    inner class ShimmerLayoutChipViewHolder(binding: ItemShimmerCategoryChipBinding) : RecyclerView.ViewHolder(binding.root)
    inner class CategoryTabViewHolder(val binding: ItemCategoryTab1Binding) : RecyclerView.ViewHolder(binding.root)
    inner class CategoryChipViewHolder(val binding: ItemCategoryChipBinding) : RecyclerView.ViewHolder(binding.root)
    inner class HomeCategoryViewHolder(val binding: ItemHomeBinding) : RecyclerView.ViewHolder(binding.root)
    inner class HomeCategoryChipViewHolder(val binding: ItemChipHomeBinding) : RecyclerView.ViewHolder(binding.root)
    inner class IsClickableViewHolder(val binding: ItemCategoryButtonBinding) : RecyclerView.ViewHolder(binding.root)
    inner class IsGridCatViewHolder(val binding: ItemViewType1Binding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShimmerLayoutViewHolder) {
            // Do nothing
        }

        if(holder is CategoryTabViewHolder) {
            val category = tabCategoryList[position]
            var catName = category.catName
            // Breaks a multi-word name across two lines. "Food and Drink" becomes "Food and" on
            // one line and "Drink" on the next. "Arts Crafts" becomes "Arts" over "Crafts". Only
            // the first three words are used.
            catName = if(catName?.contains(" ") == true)
                catName.split(" ").run {
                    if(this.size > 2) "${this[0]} ${this[1]}\n${this[2]}" else "${this[0]}\n${this[1]}"
                }
            else
                category.catName.toString()

            holder.binding.tvCategoryTitle.text = catName

            // Holders are recycled, so the divider must be set in both branches. Otherwise a
            // reused holder would keep the previous row's highlight.
            if(selectedPosition == position) {
                Utility.makeViewsVisible(holder.binding.divider1)
            } else {
                Utility.makeViewsInvisible(holder.binding.divider1)
            }

            // Glide loads the category image into the holder and falls back to image_01 if the
            // load fails.
            requestManager.load(category.catImage).error(context.resources.getDrawable(R.drawable.image_01, context.theme)).into(holder.binding.iv1)

            // A new listener is made on each bind, holding the position of this bind. That stays
            // correct because every change to the data rebinds all rows.
            holder.itemView.setOnClickListener(CategoryTabClickListener(this, category, holder, position))
        }

        if(holder is IsClickableViewHolder) {
            // Chip mode reads categoryList, not tabCategoryList. The two lists are indexed
            // independently, and getItemCount uses categoryList.size in this mode.
            val category = categoryList[position].apply {
                holder.binding.secondText.text = this.imageText
            }

            holder.itemView.setOnClickListener(ClickHandler(category, this, holder, 3))
        }

        if(holder is CategoryChipViewHolder) {
            val category = tabCategoryList[position]
            holder.binding.secondText.text = category.catName

            // Compares with adapterPosition rather than the position argument. The two are equal
            // after the full refreshes this adapter uses.
            if(selectedPosition == holder.adapterPosition) {
                holder.binding.secondText.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.c_blue_trans))
                holder.binding.secondText.setTextColor(ContextCompat.getColor(context, R.color.c_blue))
            } else {
                holder.binding.secondText.background = ContextCompat.getDrawable(context, R.drawable.rounded_white_chip_bg_1)
                holder.binding.secondText.setTextColor(ContextCompat.getColor(context, R.color.dark_black))
                // Clearing the tint is needed because a recycled holder that was once selected
                // would otherwise keep the blue tint over the white chip background.
                holder.binding.secondText.backgroundTintList = null
            }

            holder.itemView.setOnClickListener(ClickHandler(this, category, holder, 2))
        }

        if(holder is IsGridCatViewHolder) {
            val category = tabCategoryList[position]

            // The name is shown in lower case, and a null name leaves the text null.
            holder.binding.typeName.text = category.catName?.lowercase()
            requestManager.load(category.catImage)
                .error(context.resources.getDrawable(R.drawable.image_01, context.theme))
                .into(holder.binding.viewTypeImage)

            holder.itemView.setOnClickListener(ClickHandler(this, category, holder, 4))
        }

        if (holder is HomeCategoryViewHolder) {
            // The flat translucent green is used until disableHighlight is called. After that the
            // rounded drawable replaces it.
            if(isDefaultBackground) {
                holder.binding.clRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.green_translucent_10))
            } else {
                holder.binding.clRoot.background =
                    ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.rounded_corners_fill_8,
                        context.theme
                    )
            }

            holder.itemView.setOnClickListener(CategoryChipClickListener(this, 1))
        }

        if (holder is HomeCategoryChipViewHolder) {
            if(isDefaultBackground) {
                holder.binding.clRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.green_translucent_10))
            } else {
                holder.binding.clRoot.background = ResourcesCompat.getDrawable(context.resources, R.drawable.rounded_corners_fill_30, context.theme)
            }

            holder.itemView.setOnClickListener(CategoryChipClickListener(this, 0))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These numbers must stay in step with getItemViewType. Any number not listed falls
        // through to the home chip holder.
        return when(viewType) {
            1 -> CategoryTabViewHolder(
                ItemCategoryTab1Binding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_category_tab_1, parent, false))
            )

            5 -> HomeCategoryChipViewHolder(
                ItemChipHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            4 -> HomeCategoryViewHolder(
                ItemHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            6 -> IsClickableViewHolder(
                ItemCategoryButtonBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_category_button, parent, false))
            )

            8 -> IsGridCatViewHolder(
                ItemViewType1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            2 -> CategoryChipViewHolder(
                ItemCategoryChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            3 -> ShimmerLayoutViewHolder(
                ItemShimmerCategoryBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_shimmer_category, parent, false))
            )

            7 -> ShimmerLayoutChipViewHolder(
                ItemShimmerCategoryChipBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            else -> HomeCategoryChipViewHolder(
                ItemChipHomeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    companion object {
        /**
         * Equals the initial value of selectedPosition, so it can be used to reset the highlight
         * to the first item.
         */
        const val DEFAULT_POSITION = 0
    }
}
