/*
 * Shows filtered feeds on event 119 through showFilteredFeeds. There is no size threshold: even a
 * single feed leaves paging open, and only a null, non-list or empty payload marks the end and
 * hides the loader.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility

/**
 * Shows filtered feeds; an empty result marks the end of the list.
 */
class ShowFilteredFeedsListener(presenter: PostPresenter): SybenorEventListener {
    private lateinit var presenter: PostPresenter

    init {
        this.presenter = presenter
    }

    override fun onEvent(event: Int, data: Any?) {
        when(event) {
            119 -> {
                val feeds = data as? MutableList<Feed>
                if(feeds != null && !Utility.isListEmpty(feeds)) {
                    presenter.view!!.showFilteredFeeds(feeds)
                }
                else {
                    presenter.hasReachedEnd = true
                    presenter.view!!.hideLoader()
                }
            }
        }
        // Reset for every event so the presenter's load guard no longer refuses new requests.
        presenter.loading = false

    }

}
