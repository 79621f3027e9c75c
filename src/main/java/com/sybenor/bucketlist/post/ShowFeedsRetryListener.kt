/*
 * Same handling as ShowFeedsListener for retried loads. On event 119 a non-empty list is shown,
 * and fewer than four feeds, for example two, ends paging and hides the loader; a null, non-list
 * or empty payload ends paging without showing anything. Any event clears loading.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility

/**
 * Shows feeds delivered after a retried load; fewer than four feeds marks the end of the list.
 */

class ShowFeedsRetryListener(presenter: PostPresenter): SybenorEventListener {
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
                    // Four or more feeds leave hasReachedEnd false, so the next load may still
                    // run.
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
        presenter.loading = false

    }
}
