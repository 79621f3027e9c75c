/*
 * Completes the first feed page started by BucketListPresenter.loadFeeds: the response replaces
 * presenter.feeds, which loadNextPage later appends to and updateFeedSummary searches. A non-empty
 * page is shown and an empty one hides the loading indicator; success and error both hide the
 * loader and clear loading.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class FilteredFeedObserver(private val presenter: BucketListPresenter)
	: DisposableSingleObserver<Any>() {

	public override fun onSuccess(value: Any) {
		val response = value as FeedListResponse
		presenter.view.setLoading(false)
		presenter.feeds = response.data.toMutableList()
		if (presenter.feeds.size > 0) {
			presenter.view.showFilteredFeed(presenter.feeds)
		} else {
			presenter.view.hideLoadingIndicator()
		}
		presenter.view.showLoader(false)
		presenter.loading = false
	}

	public override fun onError(e: Throwable) {
		ExceptionLogger.forClass(FilteredFeedObserver::class.java)
				.logException(e)
		presenter.view.showLoader(false)
		presenter.loading = false
	}
}
