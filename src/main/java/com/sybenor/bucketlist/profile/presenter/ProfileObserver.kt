/*
 * Applies a profile response to a ProfilePresenter: a non-null result hides the loader and becomes
 * presenter.user before the view shows it and is told to refresh, so getUser() already returns it
 * then. A null result changes nothing and leaves the loader up; an error is logged and hides it.
 */
package com.sybenor.bucketlist.profile.presenter

import com.sybenor.bucketlist.models.server.Profile
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

class ProfileObserver(private val presenter: ProfilePresenter)
	: DisposableSingleObserver<Any>() {
	public override fun onSuccess(value: Any) {
		val response = value as Profile
		val profile = response.result
		if (profile != null) {
			presenter.view.showLoader(false)
			val user = ServerUser(profile)
			presenter.user = user
			presenter.view.showUserProfile(user)
			presenter.view.refreshProfile()
		}
		val profileReponse = response.result.toString()
	}

	public override fun onError(e: Throwable) {
		val error = "error+" + e.message
		ExceptionLogger.forClass(ProfileObserver::class.java).logException(e)
		presenter.view.showLoader(false)
	}
}
