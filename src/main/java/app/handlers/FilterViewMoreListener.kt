/*
 * Expands or collapses the tag list of one filter section inside CollectionFilterAdapter. A click
 * looks up that section's nested DynamicFilterAdapter by the holder's absolute adapter position,
 * sets its showPlaceholders flag and refreshes it. It then swaps the View more and View less
 * controls and writes the new state into the BooleanRef passed in by whoever created the listener.
 */
package app.handlers

import android.view.View
import com.sybenor.bucketlist.newShop.CollectionFilterAdapter
import com.sybenor.bucketlist.newShop.DynamicFilterAdapter
import com.sybenor.bucketlist.utils.Utility
import kotlin.jvm.internal.Ref

class FilterViewMoreListener: View.OnClickListener {

    private var type = -1
    private lateinit var adapter: CollectionFilterAdapter
    private lateinit var holder: CollectionFilterAdapter.FilterViewHolder
    /**
     * Shared mutable flag, set at the end of every click: true after collapsing, false after
     * expanding.
     */
    private lateinit var isViewMore: Ref.BooleanRef


    constructor(adapter: CollectionFilterAdapter, holder: CollectionFilterAdapter.FilterViewHolder, isViewMore: Ref.BooleanRef,
        type: Int) {
        this.type = type
        this.adapter = adapter
        this.holder = holder
        this.isViewMore = isViewMore
    }


    // Type 0 expands the nested list, any other type collapses it
    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val viewType = CollectionFilterAdapter.FilterViewHolder.VIEW_TYPE
                val nestedAdapter = adapter.dynamicAdapters[holder.absoluteAdapterPosition]
                nestedAdapter.showPlaceholders = false
                // Reports inserts starting at index 6 with a count of tagDetails.size; for 10 tags
                // that covers positions 6 to 15.
                nestedAdapter.notifyItemRangeInserted(6, nestedAdapter.tagDetails.size)
                Utility.makeViewsInvisible(holder.binding.llViewMore)
                Utility.showViews(holder.binding.llViewLess)
                isViewMore.element = false
            }
            else -> {
                val viewType = CollectionFilterAdapter.FilterViewHolder.VIEW_TYPE
                val nestedAdapter = adapter.dynamicAdapters[holder.absoluteAdapterPosition]
                nestedAdapter.showPlaceholders = true
                // Collapsing refreshes the whole nested list instead of reporting a removed range.
                nestedAdapter.notifyDataSetChanged()
                Utility.showViews(holder.binding.llViewMore)
                Utility.hideViews(holder.binding.llViewLess)
                isViewMore.element = true
            }
        }
    }
}
