/*
 * Arranges items in a two-column vertical grid and switches off vertical scrolling, so the
 * RecyclerView never scrolls it.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class CareFeedLayoutManager(context: Context?) : GridLayoutManager(context, 2, RecyclerView.VERTICAL, false) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}
