/*
 * Reports a tap on a filter tag to the DynamicFilterAdapter's listener without changing the tag
 * itself. A checked tag sends event 282 and an unchecked one sends 195, each with the list
 * [tagDetails, a type taken from the adapter, adapter.filterType]. Type 0 passes
 * adapter.currentType; type 1 and every other type pass adapter.initialType, so they send
 * identical events.
 */
package app.handlers

import android.view.View
import com.sybenor.bucketlist.newShop.DynamicFilterAdapter
import com.sybenor.bucketlist.newShop.TagDetails

class TagSelectListener: View.OnClickListener {

    private var type = -1
    private lateinit var tagDetails: TagDetails
    private lateinit var adapter: DynamicFilterAdapter

    constructor(tagDetails:TagDetails, adapter: DynamicFilterAdapter, type:Int) {
        this.type = type
        this.tagDetails = tagDetails
        this.adapter = adapter
    }

    override fun onClick(view: View?) {
        when(type){
            0 -> {
                val viewType = DynamicFilterAdapter.BrandViewHolder.VIEW_TYPE
                // checked is read at click time, so the event carries the tag's state from before
                // any change the listener makes.
                if (tagDetails.checked) {
                    adapter.listener.onEvent(282, listOf(tagDetails, adapter.currentType, adapter.filterType))
                } else {
                    adapter.listener.onEvent(195, listOf(tagDetails, adapter.currentType, adapter.filterType))
                }
            }
            1 -> {
                val viewType = DynamicFilterAdapter.GenderViewHolder.VIEW_TYPE
                if (tagDetails.checked) {
                    adapter.listener.onEvent(282, listOf(tagDetails, adapter.initialType, adapter.filterType))
                } else {
                    adapter.listener.onEvent(195, listOf(tagDetails, adapter.initialType, adapter.filterType))
                }
            }
            else -> {
                val viewType = DynamicFilterAdapter.ProductTypeViewHolder.VIEW_TYPE
                if (tagDetails.checked) {
                    adapter.listener.onEvent(282, listOf(tagDetails, adapter.initialType, adapter.filterType))
                } else {
                    adapter.listener.onEvent(195, listOf(tagDetails, adapter.initialType, adapter.filterType))
                }
            }
        }
    }
}
