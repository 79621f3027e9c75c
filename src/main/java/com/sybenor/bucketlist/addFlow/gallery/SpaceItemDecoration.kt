package com.sybenor.bucketlist.addFlow.gallery

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a list's items: space pixels on every side of each item (2 by default). */
class SpaceItemDecoration(private val space: Int = 2) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
