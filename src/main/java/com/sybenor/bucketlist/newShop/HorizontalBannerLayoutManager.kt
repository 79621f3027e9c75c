/*
 * Arranges items in a horizontal grid two rows tall and switches off horizontal scrolling, so the
 * RecyclerView never scrolls sideways.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalBannerLayoutManager(context: Context?) :
    GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false) {

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
