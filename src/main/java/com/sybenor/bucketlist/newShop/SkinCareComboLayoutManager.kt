package com.sybenor.bucketlist.newShop

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Two-column grid that refuses scrolling on both axes.
 */
class SkinCareComboLayoutManager(c: Context?) : GridLayoutManager(c, 2) {

    override fun canScrollVertically(): Boolean {
        return false
    }

    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
