/*
 * Click handler for one category tab. It always reports event 306 with the category id and the
 * holder's current adapter position as text. For any catId except 999999999999, it then marks the
 * tab selected and redraws.
 */
package app.explore.callbacks

import android.view.View
import com.google.android.gms.tagmanager.DataLayer
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter
import com.sybenor.bucketlist.models.server.Category

class CategoryTabClickListener(private val adapter: NewCategoryTabAdapter, private val category: Category,
    private val viewHolder: NewCategoryTabAdapter.CategoryTabViewHolder, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val defaultPosition = NewCategoryTabAdapter.DEFAULT_POSITION
        adapter.eventListener.onEvent(306, DataLayer.listOf(category.catId, viewHolder.adapterPosition.toString()))
        if (category.catId != "999999999999") {
            adapter.isDefaultBackground = false
            // This uses the position captured when the listener was built, not the live
            // adapterPosition sent in the event.
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
    }
}
