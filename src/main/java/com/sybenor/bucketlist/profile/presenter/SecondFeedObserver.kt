/*
 * Completes the first saved-feed page from BucketListPresenter.loadOtherFeeds: the response
 * replaces presenter.secondFeeds, which loadNextPage(217) appends to and updateFeedSummary
 * searches for any code but 1. An empty page shows the empty state; success and error both hide
 * the loader and clear loading.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class SecondFeedObserver(private val presenter: BucketListPresenter)
	: DisposableSingleObserver<Any>() {

	public override fun onSuccess(value: Any) {
		val response = value as FeedListResponse
		presenter.secondFeeds = response.data.toMutableList()
		if (presenter.secondFeeds.size > 0) {
			presenter.view.showFeedPage(presenter.secondFeeds)
		} else {
			presenter.view.showEmptyState()
		}
		presenter.view.showLoader(false)
		presenter.loading = false
	}

	public override fun onError(e: Throwable) {
		ExceptionLogger.forClass(SecondFeedObserver::class.java)
				.logException(e)
		presenter.view.showLoader(false)
		presenter.loading = false
	}
}
