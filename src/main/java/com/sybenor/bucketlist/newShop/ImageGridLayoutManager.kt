/*
 * Places items in one horizontal, non-reversed row and switches off horizontal scrolling, so the
 * RecyclerView does not scroll it.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

class ImageGridLayoutManager(context: Context?) :
    androidx.recyclerview.widget.LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
