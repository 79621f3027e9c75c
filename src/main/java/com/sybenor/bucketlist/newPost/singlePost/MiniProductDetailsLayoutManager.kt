package com.sybenor.bucketlist.newPost.singlePost

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Lays the product images out horizontally, not reversed.
 */
class MiniProductDetailsLayoutManager(context: Context?) :
        LinearLayoutManager(context, HORIZONTAL, false) {

        // Returning false blocks user scrolling on this axis of the image list
        override fun canScrollHorizontally(): Boolean {
                return false
        }

}
