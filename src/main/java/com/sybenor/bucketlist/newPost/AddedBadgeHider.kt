/*
 * Runnable that, when run, hides the cv_added card found in the given product holder's item view.
 */
package com.sybenor.bucketlist.newPost

import androidx.cardview.widget.CardView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.utils.Utility

class AddedBadgeHider(private val holder: PostProductListAdapter.ProductListViewHolder) :
    Runnable {
    override fun run() {
        Utility.hideViews(holder.itemView.findViewById<CardView>(R.id.cv_added))
    }
}
