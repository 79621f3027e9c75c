/*
 * Holds the state of a brand page. It loads the brand's details and a paged feed of its posts
 * through requestInViewModel, then posts results, errors and analytics payloads to LiveData that
 * the page observes. The brand id comes from handleDetails, which GetHandleDetailsCallback fills.
 * fetchBrandDetails then stores its result in brandSummary, which updateBrandViewCount and the
 * follow analytics read, so these calls must run in that order. Feed pages are added to
 * loadedFeeds, the list that updateLikeOnFeed indexes into.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.AnalyticsBuyNow
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.HandleDetails
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import org.json.JSONObject
import app.callbacks5.EventForwarder
import com.sybenor.bucketlist.models.server.BrandSummaryResponse
import com.sybenor.bucketlist.models.server.Error
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.ArrayList

class BrandProductViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set by GetHandleDetailsCallback from the first handle entry; fetchBrandDetails reads its id
     * and sends an empty id while it is null.
     */
    var handleDetails: HandleDetails? = null
    /**
     * Sent with buy-now events and records; getBrandFeed takes its own id argument and does not
     * read this field.
     */
    var tagId = ""
    val repository = Repository.getInstance(application)
    val app: Application = application
    /**
     * Read once when the view model is built, so a later sign-in or sign-out is not seen here; the
     * follow and share branches read repository.currentUser again for their tracker calls.
     */
    val currentUser: ServerUser? = repository.currentUser
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Null until fetchBrandDetails succeeds; updateBrandViewCount and the CLICK_FOLLOW event read
     * its id.
     */
    var brandSummary: BrandSummary? = null
    /**
     * Every page getBrandFeed receives, in arrival order; updateLikeOnFeed relies on this order
     * matching the list the page shows.
     */
    val loadedFeeds = arrayListOf<FeedSummary>()

    val feedsLiveData = MutableLiveData<ArrayList<FeedSummary>>()
    val brandLiveData = MutableLiveData<BrandSummary>()
    val feedUpdateLiveData = MutableLiveData<FeedAdapterUpdateOperation>()
    val errorLiveData = MutableLiveData<String>()
    val feedErrorLiveData = MutableLiveData<String>()
    val emptyLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the latest analytics payload as the event name followed by its JSON text; setting
     * value must happen on the main thread.
     */
    val analyticsLiveData = MutableLiveData<List<String>>()
    val handleDetailsLiveData = MutableLiveData<HandleDetails>()

    var isLoading = false

    /**
     * These aliases point at the same LiveData objects as the fields above, so a value set through
     * either name reaches the same observers.
     */
    val feeds: MutableLiveData<ArrayList<FeedSummary>> = feedsLiveData
    val brand: MutableLiveData<BrandSummary> = brandLiveData
    val error: MutableLiveData<String> = errorLiveData
    val feedError: MutableLiveData<String> = feedErrorLiveData
    val empty: MutableLiveData<Boolean> = emptyLiveData
    val feedUpdates = feedUpdateLiveData
    val analytics: MutableLiveData<List<String>> = analyticsLiveData
    val handleDetailsData: MutableLiveData<HandleDetails> = handleDetailsLiveData

    /**
     * Filled by ShareTextListener once the short link is built; stays null until then, and keeps
     * its old value if building the link fails.
     */
    var shareText: String? = null

    /**
     * A snapshot of the login state, taken once in init; checkUserLoggedIn asks the repository
     * again on every call.
     */
    var isLoggedIn: Boolean

    /** Url sent with the buy-now analytics events **/
    var buyNowUrl: String = ""

    /** Store the current screenName **/
    var screenName = "BRAND"

    init {
        isLoggedIn = repository.isLoggedIn()
    }

    /**
     * Get the brand feed.
     * @param tagId
     * @param limit
     * @param skip
     */
    fun getBrandFeed(tagId: String, limit: Int, skip: Int) { try {
        // For paging, st is the number of items to skip and lt is the page size; for example, skip
        // 20 with limit 10 asks for the third page of ten.
        val request = hashMapOf<String, Any>("brand_id" to tagId, "st" to skip, "lt" to limit)
        requestInViewModel<FeedListResponse> {
            single = ApiRepository.apiService.getBrandFeed(request)
            onSuccess = { response: FeedListResponse ->
                Log.debug("\uD83D\uDC7B ${response.data}")
                if (response.data.isNotEmpty()) {
                    // loadedFeeds keeps every page, while feedsLiveData gets only the new page, so
                    // the observer must append it rather than replace its list.
                    loadedFeeds.addAll(ArrayList(response.data))
                    feedsLiveData.value = ArrayList(response.data)
                } else if (skip == 0) {
                    // Only an empty first page marks the brand as empty; an empty later page, such
                    // as skip 20, posts nothing and just ends paging.
                    emptyLiveData.value = true
                }
            }
            // Feed failures go to feedErrorLiveData, apart from errorLiveData, which the brand
            // details request uses, so the page can tell the two failures apart.
            onError = { error: Throwable ->
                feedErrorLiveData.value = app.resources.getString(R.string.error_generic)
                Log.debug(" error \uD83D\uDC7B ${error.localizedMessage}")
                AppHelpers.logError(this, error)
            }
        }
    } catch(ex: Exception) {
        ExceptionLogger.getLogger(BrandProductViewModel::class.java).logException(ex)
    }}

    /**
     * Send Analytics Events
     * @param event
     */
    fun sendAnalyticsEvents(event: String, value: Any?) { try {
        // Each branch posts a two-entry list, the event name and a JSON string, to
        // analyticsLiveData, then reports the same event to Analytics. An event name not listed
        // here does nothing. A value of the wrong type for a branch makes its cast throw before
        // anything is posted.
        when (event) {
            "CLICK_LIKE" -> {
                val feed = value as FeedSummary
                val analyticsValuesJson = JSONObject()
                // SCREEN_NAME in the JSON is always the literal BRAND, while the tracker call in
                // some branches uses screenName instead.
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                analyticsValuesJson.put("FEED_ID", feed.feedId)
                analyticsValuesJson.put("IS_LIKED", "${feed.isLiked}")
                // JSONObject.put with a null value removes the key, so USER_ID is left out when
                // nobody is signed in.
                analyticsValuesJson.put("USER_ID", currentUser?.userId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                // isLiked is sent as text, so a liked feed arrives as "true".
                Analytics.trackEvent(event, screenName,
                    feed.feedId, "${feed.isLiked}", currentUser?.userId)
            }

            "CLICK_BUY_NOW" -> {
                // The buy-now record is sent before the analytics; buyNowUrl and tagId must be set
                // first, or their empty defaults are sent.
                repository.postBuyNow(
                    AnalyticsBuyNow(
                    "BRAND", buyNowUrl, currentUser?.userId,
                    tagId = tagId
                ))

                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                analyticsValuesJson.put("BUY_NOW_URL", buyNowUrl)
                analyticsValuesJson.put("TAG_ID", tagId)
                analyticsValuesJson.put("USER_ID", currentUser?.userId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                Analytics.trackEvent(event, "BRAND", buyNowUrl, currentUser?.userId, tagId)
            }

            "SHOW_SCREEN" -> {
                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")

                val jsonEvent = arrayOf("SHOW_SCREEN", analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                // value as? String gives null for a missing or non-string value instead of
                // throwing.
                Analytics.trackEvent(
                    "SHOW_SCREEN",
                    screenName,
                    value as? String
                )
            }

            "CLICK_FOLLOW" -> {
                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                analyticsValuesJson.put("BRAND_ID", brandSummary?.brandId)
                // The value is turned into text, so true gives "true" and null gives "null".
                analyticsValuesJson.put("IS_FOLLOWED", "$value")
                analyticsValuesJson.put("USER_ID", currentUser?.userId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                Analytics.trackEvent(
                    event,
                    "BRAND",
                    repository.currentUser?.userId,
                    "$value",
                    brandSummary?.brandId
                )
            }

            "SHARE_BRAND" -> {
                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                // The share event takes the brand id from its value rather than from brandSummary.
                analyticsValuesJson.put("BRAND_ID", "$value")
                analyticsValuesJson.put("USER_ID", currentUser?.userId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                Analytics.trackEvent(
                    event,
                    "BRAND",
                    "$value",
                    repository.currentUser?.userId
                )
            }

            "FEED_SELECTED" -> {
                // FEED_SELECTED expects the feed id as a String; passing a FeedSummary here makes
                // the cast throw.
                val feedId = value as String
                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                analyticsValuesJson.put("FEED_ID", feedId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                Analytics.trackEvent(event, screenName, feedId)
            }

            "SHOW_PROFILE" -> {
                val feed = value as FeedSummary
                val analyticsValuesJson = JSONObject()
                analyticsValuesJson.put("SCREEN_NAME", "BRAND")
                // If the feed has no user, the contributor id is null and the key is dropped from
                // the JSON.
                analyticsValuesJson.put("CONTRIBUTOR_ID", feed.user?.contributorId)
                analyticsValuesJson.put("FEED_ID", feed.feedId)

                val jsonEvent = arrayOf(event, analyticsValuesJson.toString())
                analyticsLiveData.value = jsonEvent.toList().filterNotNull()

                Analytics.trackEvent(event, screenName, feed.user?.contributorId, feed.feedId)
            }
        }
    } catch(ex: Exception) {
        // Any exception here, including a failed cast, is logged and not rethrown, so the caller
        // never sees it.
        ExceptionLogger.getLogger(BrandProductViewModel::class.java).logException(ex)
    }}

    /** Replaces the loaded feed with the same id
     * and sends the like state to the repository.
     * @param feedSummary
     */
    fun updateLikeOnFeed(feedSummary: FeedSummary) { try {
        // indexOfFirst gives -1 when no loaded feed has this id; the assignment then throws and
        // the catch logs it, so nothing is sent.
        val idx = loadedFeeds.indexOfFirst { it.feedId == feedSummary.feedId }
        loadedFeeds[idx] = feedSummary

        // The change at idx is posted when the like id comes back (132), so loadedFeeds order has
        // to match the displayed list; 131 posts the error message.
        repository.likeFeed(loadedFeeds[idx], EventForwarder(this, idx, 2))
    } catch(ex: Exception) {
        ExceptionLogger.getLogger(BrandProductViewModel::class.java).logException(ex)
    }}

    fun checkUserLoggedIn() = repository.isLoggedIn()

    // The brand's follow state as the page shows it: the follow button reads it as isLoading.
    var isFollowed by ::isLoading

    /** Loads the brand of handleDetails (its id) into brandLiveData. */
    fun fetchBrandDetails() = requestInViewModel<BrandSummaryResponse>(FetchBrandDetailsRequest(this))

    /** Counts a view of the loaded brand. */
    fun updateBrandViewCount() = requestInViewModel<Error>(UpdateBrandViewCountRequest(
        JSONObject().put("brand_id", brandSummary?.brandId).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())))
}
