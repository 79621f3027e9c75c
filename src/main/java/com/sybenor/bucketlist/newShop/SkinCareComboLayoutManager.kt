/*
 * Arranges items in a two-column vertical grid that refuses scrolling in both directions, so the
 * RecyclerView never scrolls it.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class SkinCareComboLayoutManager(context: Context?) : GridLayoutManager(context, 2) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
