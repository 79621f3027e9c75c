/*
 * Refreshes one feed row and then loads its comments. The event code is never checked: any event's
 * payload is treated as a Feed and replaces the view's item at position, then comments for keyword
 * are requested from the presenter's repository with arguments 0 and 30.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.ServerCommentModel

/**
 * Updates the feed item at [position] and then loads the first comments for [keyword].
 */

class FeedUpdateListener(presenter: PostPresenter, val position: Int, val keyword: String): SybenorEventListener {

    private var presenter: PostPresenter = presenter

    override fun onEvent(event: Int, data: Any?) {
        val feed = data as Feed
        presenter.view!!.updateFeedItem(feed, position)
        presenter.repository.fetchComments(keyword, 0, 30, object: SybenorEventListener {
            override fun onEvent(event: Int, data: Any?) {
                if (data != null) {
                    val commentList = data as List<ServerCommentModel>
                    // Each batch is added to the presenter's shared comments list before it is
                    // shown; a null payload adds and shows nothing.
                    presenter.comments.addAll(commentList)
                    presenter.view!!.showComments(commentList, position)
                }
            }

        })
    }
}
