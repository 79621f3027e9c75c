package com.sybenor.bucketlist.profile.presenter

import android.content.Context
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.models.server.BrandSummaryListResponse
import com.sybenor.bucketlist.models.server.Profile
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.profile.contract.ProfileContract.IPresenter
import com.sybenor.bucketlist.profile.contract.ProfileContract.IView
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(context: Context, var view: IView)
	: IPresenter {
	var repository: Repository = Repository.getInstance(context)
	var userId: String? = null
	@JvmField var user: ServerUser? = null

	override fun toggleFollow() {
		// The follow request goes out before analytics, and the flag asks to follow when
		// isFollowing is 0.
		repository.followProfile(user!!.contributorId, user!!.isFollowing == 0L) { _, _ -> }
		try {
			val followedUserId = user!!.userId
			// Falls back to the contributor id when the profile has no user id.
			val targetId = if (followedUserId == null || followedUserId == "") user!!.contributorId else followedUserId
			Analytics.trackEvent("CLICK_FOLLOW", "PROFILE",
					repository.getCurrentUser()?.userId,
					(user!!.isFollowing == 0L).toString(), targetId)
		} catch (e: Exception) {
			ExceptionLogger.forClass(ProfilePresenter::class.java)
					.logException(e)
		}

	}

	override fun getLoggedInUser(): ServerUser? {
		return repository.getCurrentUser()
	}

	override fun getUser(): ServerUser? {
		return user
	}

	override fun saveCurrentUser(currentUser: ServerUser) {
		// The last argument is passed as false on every save done here.
		repository.savePreference(Repository.appContext, "CURR_USER",
				currentUser, false)
	}

	override fun updateUser(user: ServerUser) {
		val json = Utility.toJson2(user)
		// The body is sent as UTF-8 JSON; the loader is hidden only in the callback after the
		// post, which then tells the view the outcome.
		val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
		// Event 154 is a saved profile; any other event carries the error message.
		repository.postUserSummary(body) { event, data ->
			view.showLoader(false)
			if (event == 154) view.showEmptyView() else view.showMessage(data as String?)
		}
	}

	/** Loads the profile of [userId] (the logged-in user's when null), then shows it and rebuilds the tabs. */
	fun loadProfile(userId: String?) {
		this.userId = userId ?: repository.getCurrentUser()?.userId
		ApiRepository.getProfile(this.userId!!)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : DisposableSingleObserver<Profile>() {
					override fun onSuccess(profile: Profile) {
						user = ServerUser(profile.result)
						view.showUserProfile(user!!)
						view.refreshProfile()
						view.showLoader(false)
					}

					override fun onError(e: Throwable) {
						view.showUsername(e.message ?: "")
						ExceptionLogger.forClass(ProfilePresenter::class.java).logException(e)
					}
				})
	}

	/** Loads the brands the profile's user is tagged with. */
	fun getFeaturedBrands() {
		val params = HashMap<String, Any>()
		params["userId"] = userId ?: repository.getCurrentUser()?.userId ?: ""
		ApiRepository.getUserTaggedBrands(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : DisposableSingleObserver<BrandSummaryListResponse>() {
					override fun onSuccess(response: BrandSummaryListResponse) {
						view.showBrands(ArrayList(response.data ?: emptyList()))
					}

					override fun onError(e: Throwable) {
						ExceptionLogger.forClass(ProfilePresenter::class.java).logException(e)
					}
				})
	}
}
