/*
 * Posted to the UI thread, it writes a new comment count onto the current post and redraws that
 * row.
 */
package com.sybenor.bucketlist.post

class CommentsCountRunnable(private val fragment: PostFragment, private val commentsCount: Long) : Runnable {
    override fun run() {
        PostFragment.getCurrentPostModel(fragment)!!.feedModel.commentsCount = commentsCount
        fragment.adapter.notifyItemChanged(fragment.currentIndex)
    }
}
