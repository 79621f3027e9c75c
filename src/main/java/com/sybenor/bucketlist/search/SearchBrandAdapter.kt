/*
 * A RecyclerView adapter that shows brand summaries in one of three row layouts, chosen by
 * constructor flags. In the featured layout, progress and end-of-list footer rows can follow the
 * brands. Callers add pages through addBrands and switch the progress footer through
 * setProgressVisible. getItemCount and getItemViewType read the same brandList and footer flags,
 * so in the featured layout positions past the list map to footer rows. Each brand row loads its
 * picture through the shared Glide RequestManager and gets a BrandClickListener whose last
 * argument differs per layout.
 */
package com.sybenor.bucketlist.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemBrandListBinding
import com.sybenor.bucketlist.databinding.ItemBrandVerticalBinding
import com.sybenor.bucketlist.databinding.ItemSearchFeaturedBrandBinding
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.utils.Utility
import app.listeners.BrandClickListener
import java.util.ArrayList

/**
 * When both isVerticalLayout and isSuggestionList are true, the vertical layout wins because
 * getItemViewType tests it first.
 */
class SearchBrandAdapter(
    private var listener: SybenorEventListener,
    private var context: Context,
    private val requestManager: RequestManager,
    private val isSuggestionList : Boolean = false,
    private val isVerticalLayout : Boolean = false,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var brandList = ArrayList<BrandSummary>()

    /**
     * The old size is read before addAll, so the notified range covers only the new rows. For
     * example, 10 existing brands plus 5 new ones notify positions 10 through 14, and any footer
     * rows shift down after them.
     */
    fun addBrands(brandList: ArrayList<BrandSummary>) {
        val start = this.brandList.size
        this.brandList.addAll(brandList)
        notifyItemRangeInserted(start, brandList.size)
    }

    var showProgress = false
    var showEndOfOrder = false

    /**
     * Each active footer flag adds one row after the brands; 10 brands with progress on and
     * end-of-order off gives 11 items.
     */
    override fun getItemCount() = brandList.size + (if (showProgress) 1 else 0) + (if (showEndOfOrder) 1 else 0)

    // View types: 4 vertical brand, 3 brand suggestion, 2 featured brand, 1 progress, 0 end of list
    override fun getItemViewType(position: Int) = if (isVerticalLayout) {
        4
    } else if (isSuggestionList ) {
        3
    } else {
        // Brand positions come first, then the progress row, then the end-of-order row. With 10
        // brands and both flags on, position 10 gives 1 and position 11 gives 0.
        if (position < brandList.size) 2 else if (showProgress) 1 else if (showEndOfOrder) 0 else 2
    }

    /**
     * The flag changes before notifying, so itemCount already reflects the new state. Showing with
     * 10 brands and no end row makes the count 11 and inserts at 10. Hiding makes the count 10 and
     * removes at 10, the index the row had.
     */
    fun setProgressVisible(position: Int, visible: Boolean) {
        if (visible) {
            showProgress = true
            notifyItemInserted(itemCount - 1)
        } else {
            showProgress = false
            notifyItemRemoved(itemCount)
        }
    }

    /**
     * Each apply block runs only when the safe cast matches, so progress and end-of-order holders
     * are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BrandVerticalViewHolder)?.apply {
            val brand = brandList[position]
            requestManager
                .load(brand.proPicUrl)
                .centerCrop()
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.brandImage)

            binding.nameText.text = brand.brandDeal
            // the last argument selects the click action
            holder.itemView.setOnClickListener(BrandClickListener(brand, listener, 0))
        }
        (holder as? SearchBrandViewHolder)?.apply {
            val productSummary = brandList[position]
            requestManager
                .load(productSummary.proPicUrl)
                .centerCrop()
                .placeholder(R.color.white)
                .error(R.color.black)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.avatarImage)
            // With a null or empty deal, the accent, divider and title views are hidden instead of
            // showing blank text.
            if (!productSummary.brandDeal.isNullOrEmpty()) {
                binding.titleText.text = productSummary.brandDeal
            } else {
                Utility.hideViews(binding.accentImage, binding.divider, binding.titleText)
            }
            // For example, a productCount of 12 shows "12 Products", and the brand name goes into
            // the discount text view.
            binding.countText.text = "${productSummary.productCount} Products"
            binding.discountText.text = productSummary.brandName
            holder.itemView.setOnClickListener(BrandClickListener(productSummary, listener, 1))
        }
        (holder as? SearchSuggestionBrandViewHolder)?.apply {
            val productSummary = brandList[position]
            requestManager
                .load(productSummary.proPicUrl)
                .centerCrop()
                .placeholder(R.color.white)
                .transition(DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(binding.brandImage)
            binding.titleText.text = productSummary.brandName
            // For example, a brandDiscount of 20 shows "20% Off".
            binding.subtitleText.text = "${productSummary.brandDiscount}% Off"
            holder.itemView.setOnClickListener(BrandClickListener(productSummary, listener, 2))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type numbers match those returned by getItemViewType: 4, 3 and 2 are brand
        // rows, and 1 and 0 are footers.
        when (viewType) {
            2 -> {
                return SearchBrandViewHolder(ItemSearchFeaturedBrandBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent
                ))
            }
            4 -> {
                return BrandVerticalViewHolder(ItemBrandVerticalBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false)
                )
            }
            3 -> {
                return SearchSuggestionBrandViewHolder(ItemBrandListBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
                )
            }
            1 -> return ProgressViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_progress_bar, parent, false)
            )
            0 -> return EndOfOrderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_end_of_order, parent, false)
            )

            else -> {
                return SearchBrandViewHolder(ItemSearchFeaturedBrandBinding.inflate(LayoutInflater.from(parent.context), parent))
            }
        }
    }

    inner class BrandVerticalViewHolder(val binding: ItemBrandVerticalBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    class SearchBrandViewHolder(val binding: ItemSearchFeaturedBrandBinding) : RecyclerView.ViewHolder(binding.rootView)

    class SearchSuggestionBrandViewHolder(val binding: ItemBrandListBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    /**
     * The progress footer uses a plain inflated layout rather than a view binding.
     */
    class ProgressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val progressBar: ProgressBar = view.findViewById(R.id.pbPagination)
        }
    }

    /**
     * The end-of-list footer only shows its inflated layout and has nothing to bind.
     */
    class EndOfOrderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
