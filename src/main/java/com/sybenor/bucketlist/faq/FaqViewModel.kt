/*
 * View model for the FAQ and help screens. It holds live data for cancellation reasons, FAQs and
 * help-center responses, which the success callbacks in this package fill in. getFaq and
 * getCancelReason each build a request object around this model and hand it to requestInViewModel;
 * the matching success callback then posts the result. logEvent builds a JSON payload for each
 * known click event, posts it with the event name to analyticsData, and sends the event to
 * Analytics.
 */
package com.sybenor.bucketlist.faq

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.CancelReason
import com.sybenor.bucketlist.models.server.Faq
import com.sybenor.bucketlist.models.server.HelpCenterResponse
import com.sybenor.bucketlist.utils.Analytics

class FaqViewModel(application: Application): AndroidViewModel(application) {

	/**
	 * The current user is read once, when the model is created. If it is null, CLICK_QUE is
	 * tracked with a null userId.
	 */
	private val user = Repository.getInstance(null).getCurrentUser()

	private val cancelReasons = MutableLiveData<ArrayList<CancelReason>>()
	private val faqs = MutableLiveData<ArrayList<Faq>>()
	private val helpCenterResponse = MutableLiveData<HelpCenterResponse>()

	/**
	 * These getters return the private MutableLiveData objects themselves, so callbacks such as
	 * CancelReasonSuccess can post into them directly.
	 */
	val cancelReasonLiveData: MutableLiveData<ArrayList<CancelReason>>
		get() = cancelReasons

	val faqLiveData: MutableLiveData<ArrayList<Faq>>
		get() = faqs

	val helpCenterLiveData: MutableLiveData<HelpCenterResponse>
		get() = helpCenterResponse

	val analyticsData = MutableLiveData<List<String>>()

	fun getFaq() = requestInViewModel(FaqRequest(this))

	fun getCancelReason() = requestInViewModel(CancelReasonRequest(this))

	// Publishes the event with its JSON payload to analyticsData and tracks it.
	fun logEvent(eventName: String, data: Any?) {
		// Event names not matched below are ignored, since this when has no else branch.
		when(eventName) {
			"CLICK_QUE" -> {
				val json = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
				// A null data is recorded as the text "null".
				json.put("FAQ_ID", "$data")
				val dataPush = listOf("CLICK_QUE", json.toString())
				analyticsData.postValue(dataPush)
				Analytics.trackEvent("CLICK_QUE", "ORDER_SUMMARY", "$data", user?.userId)
			}
			"CLICK_CONTACT_US" -> {
				val json = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
				json.put("FAQ_ID", "$data")
				val dataPush = listOf("CLICK_CONTACT_US", json.toString())
				analyticsData.postValue(dataPush)
				Analytics.trackEvent("CLICK_CONTACT_US", "ORDER_SUMMARY", "$data")
			}
			"CLICK_SUBMIT_ISSUE" -> {
				// data must be a list of at least three strings: email, reason and description, in
				// that order.
				val issueFields = data as List<String>
				val json = AppHelpers.jsonOf("SCREEN_NAME", "HELP_CENTER")
				json.put("EMAIL", issueFields[0])
				json.put("REASON", issueFields[1])
				json.put("DESCRIPTION", issueFields[2])
				val dataPush = listOf("CLICK_SUBMIT_ISSUE", json.toString())
				analyticsData.postValue(dataPush)
				Analytics.trackEvent(
					"CLICK_SUBMIT_ISSUE", "ORDER_SUMMARY",
					issueFields[0],
					issueFields[1],
					issueFields[2]
				)
			}
		}
	}

}
