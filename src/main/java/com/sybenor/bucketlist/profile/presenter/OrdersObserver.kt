/*
 * Completes the first orders page from BucketListPresenter.loadOrders by appending the response to
 * presenter.orders and showing the whole list, so anything left there since the last reset() is
 * shown with it. Success and error both hide the loader and clear loading.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.OrdersResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class OrdersObserver(private val presenter: BucketListPresenter)
	: DisposableSingleObserver<Any>() {

	public override fun onSuccess(value: Any) {
		val response = value as OrdersResponse?
		presenter.view.setLoading(false)
		if (response != null) {
			presenter.orders.addAll(response.data)
		}
		if (presenter.orders.size > 0) {
			presenter.view.showOrders(presenter.orders)
		} else {
			// The same updateLikeState(true, 248) call loadNextPage makes when orders run out.
			presenter.view.updateLikeState(true, 248)
		}
		presenter.view.showLoader(false)
		presenter.loading = false
	}

	public override fun onError(throwable: Throwable) {
		ExceptionLogger.forClass(OrdersObserver::class.java)
				.logException(throwable)
		presenter.view.showLoader(false)
		presenter.loading = false
	}
}
