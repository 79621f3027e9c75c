/*
 * Toggles an interest category's selection when its row is clicked. The selected flag lives on the
 * Category model, not on the views; each click reads it, flips it, restyles the holder's views to
 * match, and then tells the optional listener with code 170 and the category. An analytics event
 * is logged before the flag changes.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class InterestClickListener(
    private val context: Context,
    private val holder: InterestSelectionViewHolder,
    private val category: Category,
    private val listener: SybenorEventListener?): View.OnClickListener {

    override fun onClick(view: View) {
        Analytics.trackEvent("CLICK_INTREST", category.catId, category.catName)
        if(category.isSelected) {
            category.isSelected = false
            // A null foreground removes the overlay that the selecting branch sets.
            holder.frame.setForeground(null)


            Utility.hideViews(holder.checkIcon, holder.selectedIcon, holder.selectedLabel)
            Utility.showViews(holder.unselectedIcon, holder.unselectedLabel)
            // the same event is sent for selecting and unselecting
            listener?.onEvent(170,category)

        } else {
            // Selecting adds the foreground overlay and swaps the icon, label and check visibility,
            // mirroring unselecting.
            category.isSelected = true
            holder.frame.setForeground(ContextCompat.getDrawable(context, R.drawable.selected_overlay))
            Utility.showViews(holder.checkIcon, holder.selectedIcon, holder.selectedLabel)
            Utility.hideViews(holder.unselectedIcon, holder.unselectedLabel)
            // The listener is optional; with null, only the flag and the views change.
            listener?.onEvent(170,category)

        }
    }

}
