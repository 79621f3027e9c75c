/*
 * Shows a page of feeds from the repository. On event 119 a non-empty list goes to showFeeds, and
 * a list of fewer than four feeds, for example three, also marks the end and hides the loader; a
 * null, non-list or empty payload only marks the end. Any event clears the presenter's loading
 * flag.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility

/**
 * Shows a page of feeds delivered by the repository; fewer than four feeds marks the end of the list.
 */

class ShowFeedsListener(presenter: PostPresenter): SybenorEventListener {
    private lateinit var presenter: PostPresenter

    init {
        this.presenter = presenter
    }

    override fun onEvent(event: Int, data: Any?) {
        when(event) {
            119 -> {
                val feeds = data as? MutableList<Feed>
                if(feeds != null && !Utility.isListEmpty(feeds)) {
                    presenter.view!!.showFeeds(feeds)
                    if(feeds.size < 4) {
                        presenter.hasReachedEnd = true
                        presenter.view!!.hideLoader()
                    }
                }
                else {
                    presenter.hasReachedEnd = true
                    presenter.view!!.hideLoader()
                }
            }
        }
        // Cleared for every event, including ones other than 119, so the next load is not blocked.
        presenter.loading = false
    }
}
