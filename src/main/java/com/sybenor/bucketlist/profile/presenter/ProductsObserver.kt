/*
 * Completes the first product page from BucketListPresenter.loadProducts: a non-empty response is
 * appended to presenter.products and the whole list is shown, while an empty one calls
 * showLoadingIndicator. Success and error both hide the loader and clear loading.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class ProductsObserver(private val presenter: BucketListPresenter)
	: DisposableSingleObserver<Any>() {

	public override fun onSuccess(value: Any) {
		val response = value as ProductListResponse
		presenter.view.setLoading(false)
		// data!! throws if the response carries no list.
		if (response.data!!.size > 0) {
			presenter.products.addAll(response.data!!)
			presenter.view.showWishlistProducts(presenter.products)
		} else {
			presenter.view.showLoadingIndicator()
		}
		presenter.view.showLoader(false)
		presenter.loading = false
	}

	public override fun onError(throwable: Throwable) {
		ExceptionLogger.forClass(ProductsObserver::class.java)
				.logException(throwable)
		presenter.view.showLoader(false)
		presenter.loading = false
	}
}
