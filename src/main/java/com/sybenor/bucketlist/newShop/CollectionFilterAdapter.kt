/*
 * Renders a vertical list of filter groups. Each row shows its tagName, a badge with how many of
 * its tagValues are checked, and a nested RecyclerView driven by a new DynamicFilterAdapter.
 * getItemViewType sends groups whose tagType is "Brand" to a two-column grid row and every other
 * group to a wrapping flexbox row; onCreateViewHolder inflates the matching layout and builds its
 * binding by hand, and onBindViewHolder fills it. Groups with more than six values show a
 * view-more control, and the same test sets the expanded flag handed to the nested adapter. Brand
 * rows report view-more taps through listener, while other rows give both toggles a
 * FilterViewMoreListener.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.handlers.FilterViewMoreListener
import kotlin.jvm.internal.Ref
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemBrandFilterListBinding
import com.sybenor.bucketlist.databinding.ItemFilterListBinding
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

class CollectionFilterAdapter(
    var listener: SybenorEventListener,
    var requestManager: RequestManager,
    var filterDetails: ArrayList<FilterDetails>,
    var context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gains one entry on every bind of either row type, so it holds one adapter per bind call
     * rather than one per row; rebinding a recycled row appends another.
     */
    var dynamicAdapters = arrayListOf<DynamicFilterAdapter>()

    class FilterViewHolder(val binding: ItemFilterListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 3
        }
    }

    inner class BrandFilterViewHolder(
        val binding: ItemBrandFilterListBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Returns 0 for brand groups and 3, the same value as FilterViewHolder.VIEW_TYPE, for all
     * others. The match on "Brand" is exact and case-sensitive. onCreateViewHolder tests only for
     * 0, so any other value yields the flexbox row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (filterDetails[position].tagType == "Brand") {
            0
        } else {
            3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BrandFilterViewHolder) {
            val filterDetail = filterDetails[position]
            holder.binding.labelTitle.text = filterDetail.tagName
            var isExpanded = false
            // A null tagValues throws here, outside the try below. With 7 values view-more is
            // shown and isExpanded becomes true; with 6 or fewer it is hidden and the flag stays
            // false.
            if (filterDetail.tagValues?.size!! > 6) {
                Utility.showViews(holder.binding.llViewMore)
                isExpanded = true
            } else {
                Utility.hideViews(holder.binding.llViewMore)
            }
            // Gets a copy of the tagValues list, so adding or removing entries in the nested
            // adapter leaves filterDetail.tagValues unchanged, though the value objects themselves
            // are shared; it is also given this row's current position.
            val adapter = DynamicFilterAdapter(
                listener, requestManager, ArrayList(filterDetail.tagValues!!),
                filterDetail.tagType.toString(), context, holder.absoluteAdapterPosition,
                isExpanded
            )
            dynamicAdapters.add(adapter)
            // Brand values are laid out two per row.
            holder.binding.rvFilters.layoutManager =
                GridLayoutManager(context, 2)
            holder.binding.rvFilters.adapter = adapter
            holder.binding.llViewMore.setOnClickListener {
                // Position is read when tapped, not when bound; the payload is a two-element list
                // of this group's tagValues and that position.
                listener.onEvent(349, listOf(filterDetail.tagValues, holder.absoluteAdapterPosition))
            }
            try {
                // Counts checked values: with 2 of 8 checked the badge and its background show
                // "2"; with none checked both are hidden.
                if (filterDetail.tagValues?.filter { it.checked }?.size!! > 0) {
                    Utility.showViews(holder.binding.tvFilterCount, holder.binding.vBg)
                    holder.binding.tvFilterCount.text =
                        filterDetail.tagValues?.filter { it.checked }?.size.toString()
                } else {
                    Utility.hideViews(holder.binding.tvFilterCount, holder.binding.vBg)
                }
            } catch (exception: Exception) {
                // Any failure while counting hides the badge, so a recycled row does not keep the
                // previous group's count.
                Utility.hideViews(holder.binding.tvFilterCount, holder.binding.vBg)
            }
        }
        if (holder is FilterViewHolder) {
            val filterDetail = filterDetails[position]
            holder.binding.labelTitle.text = filterDetail.tagName
            var isExpanded = false
            // Same more-than-six threshold as the brand row.
            if (filterDetail.tagValues?.size!! > 6) {
                Utility.showViews(holder.binding.llViewMore)
                isExpanded = true
            } else {
                // This row also has a view-less control, and a short list hides both toggles.
                Utility.hideViews(
                    holder.binding.llViewMore, holder.binding.llViewLess
                )
            }
            val adapter = DynamicFilterAdapter(
                listener, requestManager, ArrayList(filterDetail.tagValues!!),
                filterDetail.tagType.toString(), context, holder.absoluteAdapterPosition,
                isExpanded
            )
            // Flexbox configuration
            val flexboxLayoutManager = FlexboxLayoutManager(context)
            // flexWrap 1 lets chips wrap onto further lines; the zeros lay them out in rows packed
            // from the start edge.
            flexboxLayoutManager.flexWrap = 1
            flexboxLayoutManager.flexDirection = 0
            flexboxLayoutManager.justifyContent = 0
            flexboxLayoutManager.alignItems = 0
            dynamicAdapters.add(adapter)
            holder.binding.rvFilters.layoutManager = flexboxLayoutManager
            holder.binding.rvFilters.adapter = adapter
            // Both toggles share the holder and the flag captured at bind time.
            val isViewMore = Ref.BooleanRef().apply { element = isExpanded }
            // The two listeners differ only in their last argument, 0 on view-more and 1 on
            // view-less.
            holder.binding.llViewMore.setOnClickListener(FilterViewMoreListener(this, holder, isViewMore, 0))
            holder.binding.llViewLess.setOnClickListener(FilterViewMoreListener(this, holder, isViewMore, 1))
            try {
                if (filterDetail.tagValues?.filter { it.checked }?.size!! > 0) {
                    Utility.showViews(holder.binding.tvFilterCount, holder.binding.vBg)
                    holder.binding.tvFilterCount.text =
                        filterDetail.tagValues?.filter { it.checked }?.size.toString()
                } else {
                    Utility.hideViews(holder.binding.tvFilterCount, holder.binding.vBg)
                }
            } catch (exception: Exception) {
                Utility.hideViews(holder.binding.tvFilterCount, holder.binding.vBg)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflates the row and binds it, reporting the first required child view that is missing
        var missingId = R.id.label_title
        // Type 0 builds the brand row; every other type falls through to the filter-list layout
        // below.
        if (viewType == 0) {
            // attachToRoot is false because RecyclerView adds the row view to the list itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_brand_filter_list, parent, false)
            // iv_down_arrow and tv_view_more are required but only checked for presence; the
            // binding keeps no reference to either.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_down_arrow) != null) {
                val labelTitle = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.label_title)
                if (labelTitle != null) {
                    val llViewMore = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_view_more)
                    if (llViewMore != null) {
                        val rvFilters = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_filters)
                        if (rvFilters != null) {
                            val tvFilterCount =
                                ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_filter_count)
                            if (tvFilterCount != null) {
                                if (ViewBindings.findChildViewById<RegTV>(view, R.id.tv_view_more) != null) {
                                    val vBg = ViewBindings.findChildViewById<View>(view, R.id.v_bg)
                                    if (vBg != null) {
                                        // The cast of the root throws ClassCastException if the
                                        // layout's root is not a ConstraintLayout.
                                        val binding = ItemBrandFilterListBinding(
                                            view as ConstraintLayout, labelTitle, llViewMore,
                                            rvFilters, tvFilterCount, vBg
                                        )
                                        return BrandFilterViewHolder(binding)
                                    }
                                    missingId = R.id.v_bg
                                } else {
                                    missingId = R.id.tv_view_more
                                }
                            } else {
                                missingId = R.id.tv_filter_count
                            }
                        } else {
                            missingId = R.id.rv_filters
                        }
                    } else {
                        missingId = R.id.ll_view_more
                    }
                }
            } else {
                missingId = R.id.iv_down_arrow
            }
            // Reached only when a check failed. If label_title is absent, its branch has no else,
            // so missingId keeps its initial label_title value and the message still names the
            // first missing child.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        // Filter rows require eight children, checked in this order: label, view-less, view-more,
        // list, count, view-less text, view-more text and background.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_filter_list, parent, false)
        val labelTitle = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.label_title)
        if (labelTitle != null) {
            val llViewLess = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_view_less)
            if (llViewLess != null) {
                val llViewMore = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_view_more)
                if (llViewMore != null) {
                    val rvFilters = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_filters)
                    if (rvFilters != null) {
                        val tvFilterCount =
                            ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.tv_filter_count)
                        if (tvFilterCount != null) {
                            // tv_view_less is required here but, like tv_view_more, is not passed
                            // to the binding.
                            if (ViewBindings.findChildViewById<RegTV>(view, R.id.tv_view_less) != null) {
                                if (ViewBindings.findChildViewById<RegTV>(view, R.id.tv_view_more) != null) {
                                    val vBg = ViewBindings.findChildViewById<View>(view, R.id.v_bg)
                                    if (vBg != null) {
                                        val binding = ItemFilterListBinding(
                                            view as ConstraintLayout, labelTitle, llViewLess,
                                            llViewMore, rvFilters, tvFilterCount, vBg
                                        )
                                        return FilterViewHolder(binding)
                                    }
                                    missingId = R.id.v_bg
                                } else {
                                    missingId = R.id.tv_view_more
                                }
                            } else {
                                missingId = R.id.tv_view_less
                            }
                        } else {
                            missingId = R.id.tv_filter_count
                        }
                    } else {
                        missingId = R.id.rv_filters
                    }
                } else {
                    missingId = R.id.ll_view_more
                }
            } else {
                missingId = R.id.ll_view_less
            }
        }
        // Also reached when labelTitle is null, in which case the initial label_title id is
        // reported.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun getItemCount(): Int {
        return filterDetails.size
    }
}
