/*
 * Click handler for the category chips. Every click puts the tab adapter back on its default
 * background with position 0 selected and redraws the whole list. Type 0 reports event 308 and any
 * other type reports 309.
 */
package app.explore.callbacks

import android.view.View
import com.sybenor.bucketlist.explore.NewCategoryTabAdapter

class CategoryChipClickListener(private val adapter: NewCategoryTabAdapter, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val defaultPosition = NewCategoryTabAdapter.DEFAULT_POSITION
                adapter.isDefaultBackground = true
                adapter.selectedPosition = 0
                adapter.eventListener.onEvent(308, null)
                adapter.notifyDataSetChanged()
            }
            else -> {
                val defaultPosition = NewCategoryTabAdapter.DEFAULT_POSITION
                adapter.isDefaultBackground = true
                adapter.selectedPosition = 0
                adapter.eventListener.onEvent(309, null)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
