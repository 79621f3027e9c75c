/*
 * Handles the result of a brand request for a ProfilePresenter: a successful value is cast to
 * BrandSummaryListResponse and its data is copied into a new list for the view's showBrands, while
 * a failure is logged and the view is not told.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.BrandSummaryListResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver
import java.util.ArrayList

class BrandsObserver(private val presenter: ProfilePresenter)
	: DisposableSingleObserver<Any>() {
	public override fun onSuccess(value: Any) {
		val response = value as BrandSummaryListResponse
		presenter.view.showBrands(ArrayList(response.data))
	}

	public override fun onError(e: Throwable) {
		// Errors are turned into a string, and the cause is logged.
		val errorLog = "error+" + e.message
		ExceptionLogger.forClass(BrandsObserver::class.java).logException(e)
	}
}
