/*
 * Loads and holds the feed list for a screen that is either explore or video review, depending on
 * parentScreen, which can be 0 or 32. That value picks the API endpoint, the remote config keys
 * for the banner and the analytics labels. Fetch methods build a query map, call the API through
 * apiRx, and publish results through private MutableLiveData that the class exposes as read-only
 * LiveData. The explore and video review loads also append each page to the private feeds list,
 * and like updates find their item's position there. The shared Repository supplies interest ids,
 * likes and post lookups, and holds the isFirstFeedsCall flag and pendingFeed, which this class
 * both reads and writes. parentScreen must be set before fetchFeedList, fetchBannerDetails or
 * getBannerDetails, because at -1 none of them reads a key or sends a request.
 */
package com.sybenor.bucketlist.models.server.explore.Feeds

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log

import org.json.JSONObject

/**
 * Observers read only the public LiveData fields, and every write goes through the matching
 * private mutable field.
 */
class FeedsViewModel : ViewModel() {
    /**
     * Beyond lookups, this repository holds isFirstFeedsCall and pendingFeed, which this class
     * both reads and changes.
     */
    private val repo = Repository.getInstance(null)
    /**
     * Filled once in init from the repository, so a later change to repo.interestSelectedID is not
     * seen here; it is sent as interest_selection_ids by the explore and video review loads.
     */
    private val interestSelectedIds = ArrayList<String>()
    /**
     * Each value is a copy of only the newest page, not the list accumulated in feeds.
     */
    private val _getFeedList = MutableLiveData<ArrayList<FeedSummary>>()
    /**
     * Emits one updated item with its position in feeds once a like id comes back.
     */
    private val _updateLikeStatus = MutableLiveData<FeedAdapterUpdateOperation>()
    private val _error = MutableLiveData<String?>()
    /**
     * Set to true by clearFeedList so the screen can drop its items before a refreshed page
     * arrives.
     */
    private val _clearFeeds = MutableLiveData<Boolean>()
    private val _noInternet = MutableLiveData<Boolean>()
    private val _bannerDetails = MutableLiveData<Banner>()
    private val _showBannerDetails = MutableLiveData<Boolean>()
    /**
     * Each value is a two-item list: the event name, then its properties as a JSON string.
     */
    private val _eventsData = MutableLiveData<List<String>>()
    private val firebaseRC = FirebaseRemoteConfig.getInstance()

    val getFeedList: LiveData<ArrayList<FeedSummary>> = _getFeedList
    val error: LiveData<String?> = _error
    val updateLikeStatus: LiveData<FeedAdapterUpdateOperation> = _updateLikeStatus
    val clearFeeds: LiveData<Boolean> = _clearFeeds
    val noInternet: LiveData<Boolean> = _noInternet
    val showBannerDetails: LiveData<Boolean> = _showBannerDetails
    val bannerDetails: LiveData<Banner> = _bannerDetails
    val eventsData: LiveData<List<String>> = _eventsData

    /**
     * 0 selects explore and 32 selects video review; at the default -1 the fetch and banner
     * methods do nothing.
     */
    var parentScreen: Int = -1

    var isFirstCall: Boolean = true

    var collectionId: String = ""

    var pageTitle: String = ""

    /**
     * Collects every page from the explore and video review loads in arrival order, so a position
     * found here is the one reported in FeedAdapterUpdateOperation; loads by URL, category or
     * collection do not add to it.
     */
    private val feeds = ArrayList<FeedSummary>()

    companion object {
        const val TAG = "FeedsViewModel"

        /** The like callback as a listener class hands it on: 131 an error message, 132 the new like id. */
        @JvmStatic
        fun onLikeResult(vm: FeedsViewModel, index: Int, kind: Int, data: Any?) {
            // postValue lets this run off the main thread; index must lie within feeds, since
            // nothing here catches the lookup failure.
            when (kind) {
                131 -> vm._error.postValue(data as String)
                132 -> {
                    vm.feeds[index].likeId = data as String
                    vm._updateLikeStatus.postValue(FeedAdapterUpdateOperation(vm.feeds[index], index, false))
                }
            }
        }

        /** The post fetched for a feed click becomes the pending feed. */
        @JvmStatic
        fun onPostDetailsResult(vm: FeedsViewModel, kind: Int, data: Any?) {
            // kind is ignored and any earlier pending feed is overwritten; data that is not a Feed
            // throws ClassCastException.
            vm.repo.pendingFeed = data as Feed
        }
    }

    init {

        // The emptiness check is what makes the !! below safe to reach.
        if (!repo.interestSelectedID.isNullOrEmpty()) {
            interestSelectedIds.addAll(repo.interestSelectedID!!)
        }
    }

    private fun fetchFeedsForExplore(
        categoryId: String?,
        subcatId: String?,
        limit: Int,
        start: Int,
        isSwipeToRefresh: Boolean = false
    ) {
        // With categoryId "c1", start 20 and limit 10 the map is category_id=c1,
        // interest_selection_ids, st=20, lt=10, plus is_first=true only while the repository flag
        // is set; subcatId is not sent by this endpoint.
        val queryParamsMap = HashMap<String, Any>().apply {
            categoryId?.let {
                put("category_id", it)
            }
            put("interest_selection_ids", interestSelectedIds)
            put("st", start)
            put("lt", limit)
            // The flag is cleared while the map is built, not when a response arrives, so is_first
            // goes out once whether or not that request succeeds.
            if (repo.isFirstFeedsCall) {
                put("is_first", true)
                repo.isFirstFeedsCall = false
            }
        }
        apiRx<FeedListResponse> {
            single = ApiRepository.apiService.getExploreFeeds(queryParamsMap)
            onSuccess = { response ->
                Log.debug("\uD83D\uDC7B ${response.data}")
                sendAnalyticsEvents("FEED_LOAD", listOf("LOADED", "EXPLORE"))
                if (response.error!!.errCode != 0) {
                    // A nonzero errCode publishes only the message; feeds and the list LiveData
                    // stay unchanged.
                    _error.value = response.error?.errMsg
                } else {
                    // Each item is tagged with subcatId, falling back to categoryId; with subcatId
                    // null and categoryId "c1" every item gets subcatId "c1", and with both null
                    // items keep their own.
                    response.data.forEach {
                        subcatId?.let { id -> it.subcatId = id }
                            ?: categoryId?.let { id -> it.subcatId = id }
                    }
                    // Clearing waits for a successful response, so a failed refresh leaves the old
                    // items in place.
                    if (isSwipeToRefresh) {
                        clearFeedList()
                    }
                    feeds.addAll(response.data)
                    // Only this page is published, copied into a new list, while feeds keeps the
                    // running total.
                    _getFeedList.value = ArrayList(response.data)
                }
            }
            // Failures are logged and tracked but _error is not set, so observers get no signal.
            onError = { throwable ->
                sendAnalyticsEvents("FEED_LOAD",
                    listOf("ERROR", "EXPLORE"))
                Log.debug(" error \uD83D\uDC7B ${throwable.localizedMessage}")
            }
        }
    }

    private fun fetchFeedsForVideoReview(
        categoryId: String?,
        subcatId: String?,
        limit: Int,
        start: Int,
        isSwipeToRefresh: Boolean = false
    ) {
        // Unlike explore, this request also carries sub_category_id when subcatId is given.
        val queryParamsMap = HashMap<String, Any>().apply {
            subcatId?.let {
                put("sub_category_id", it)
            }
            categoryId?.let {
                put("category_id", it)
            }
            put("interest_selection_ids", interestSelectedIds)
            put("st", start)
            put("lt", limit)
            if (repo.isFirstFeedsCall) {
                put("is_first", true)
                repo.isFirstFeedsCall = false
            }
        }
        apiRx<FeedListResponse> {
            single = ApiRepository.apiService.getVideoReviewFeeds(queryParamsMap)
            onSuccess = { response ->
                Log.debug("\uD83D\uDC7B ${response.data}")
                sendAnalyticsEvents("FEED_LOAD", listOf("LOADED", "VIDEO_REVIEW"))
                if (response.error!!.errCode != 0) {
                    _error.value = response.error?.errMsg
                } else {
                    response.data.forEach {
                        subcatId?.let { id -> it.subcatId = id }
                            ?: categoryId?.let { id -> it.subcatId = id }
                    }
                    if (isSwipeToRefresh) {
                        clearFeedList()
                    }
                    feeds.addAll(response.data)
                    _getFeedList.value = ArrayList(response.data)
                }
            }
            onError = { throwable ->
                sendAnalyticsEvents("FEED_LOAD", listOf("ERROR", "VIDEO_REVIEW"))
                Log.debug(" error \uD83D\uDC7B ${throwable.localizedMessage}")
            }
        }
    }

    /**
     * Empties the running list that like updates search, then tells observers to clear their items
     * too.
     */
    fun clearFeedList() {
        feeds.clear()
        _clearFeeds.value = true
    }

    /**
     * The key joins the screen prefix with s, so parentScreen 32 with s "5" reads
     * VIDEO_REVIEW_BANNER_5 as Banner JSON; any parse failure is logged and bannerDetails keeps
     * its last value.
     */
    fun fetchBannerDetails(s: String?) {
        try {
            var banner: String? = null
            if (parentScreen == 0) {
                banner = firebaseRC.getString("EXPLORE_BANNER_$s")
            } else if (parentScreen == 32) {
                banner = firebaseRC.getString("VIDEO_REVIEW_BANNER_$s")
            }
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(Banner::class.java)
            _bannerDetails.value = jsonAdapter.fromJson(banner)
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    /**
     * url is appended to the base taken from the backend.url system property after that base loses
     * any trailing slash, so url should start with "/"; the page replaces the list LiveData
     * without being added to feeds.
     */
    fun fetchDataFromDynamicApi(url: String) {
        try {
            apiRx<FeedListResponse> {
                single = ApiRepository.apiService.getFeedsFromUrl(System.getProperty("backend.url", "https://api.service.example").trimEnd('/') + url)
                onSuccess = { response ->
                    _getFeedList.value = ArrayList(response.data)
                }
                onError = { throwable ->
                    AppHelpers.logError(this, throwable)
                }
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    /**
     * Entry point for paging and refresh; any parentScreen other than 0 or 32 sends no request.
     */
    fun fetchFeedList(
        categoryId: String?,
        subcatId: String?,
        limit: Int,
        start: Int,
        isSwipeToRefresh: Boolean = false
    ) {
        try {
            Log.info(parentScreen.toString())
            // 0: explore screen, 32: video review screen
            if (parentScreen == 0) {
                fetchFeedsForExplore(categoryId, subcatId, limit, start, isSwipeToRefresh)
            } else if (parentScreen == 32) {
                fetchFeedsForVideoReview(categoryId, subcatId, limit, start, isSwipeToRefresh)
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    fun fetchPostDetails(catId: String, source: String?, postId: String?) {
        try {
            // Clearing first means a reader of pendingFeed sees null until this lookup returns,
            // rather than a stale post.
            repo.pendingFeed = null
            // Does the same work as onPostDetailsResult: a non-Feed result throws inside the
            // callback.
            repo.fetchPost(postId) { _, data ->
                repo.pendingFeed = data as Feed
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    /**
     * Sends the id under the key "id", where getCollectionRelatedVideo uses "collection_id";
     * errors are logged against ExploreViewModel's class, and the page is not added to feeds.
     */
    fun getCategoryRelatedVideo(collectionID: String, start: Int, limit: Int) {
        try {
            val query = HashMap<String, Any>()
            query["id"] = collectionID
            query["st"] = start
            query["lt"] = limit
            apiRx<FeedListResponse> {
                single = ApiRepository.apiService.getCategoryRelatedVideos(query)
                onSuccess = { response ->
                    _getFeedList.value = ArrayList(response.data)
                }
                onError { throwable ->
                    ExceptionLogger.forClass(ExploreViewModel::class.java).log(throwable)
                }
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(ExploreViewModel::class.java).log(exception)
        }
    }

    /**
     * Same flow as getCategoryRelatedVideo, differing only in endpoint and the collection_id key.
     */
    fun getCollectionRelatedVideo(collectionID: String, start: Int, limit: Int) {
        try {
            val query = HashMap<String, Any>()
            query["collection_id"] = collectionID
            query["st"] = start
            query["lt"] = limit
            apiRx<FeedListResponse> {
                single = ApiRepository.apiService.getCollectionRelatedVideos(query)
                onSuccess = { response ->
                    _getFeedList.value = ArrayList(response.data)
                }
                onError { throwable ->
                    ExceptionLogger.forClass(ExploreViewModel::class.java).log(throwable)
                }
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(ExploreViewModel::class.java).log(exception)
        }
    }

    /**
     * Each known name publishes a [name, JSON] pair on eventsData and sends the same fields to
     * Analytics; an unknown name does nothing, and a wrong eventData type throws inside the try
     * and is only logged.
     */
    fun sendAnalyticsEvents(eventName: String, eventData: Any? = null) {
        try {
            when (eventName) {
                "FEED_SELECTED" -> {
                    val feedId = eventData as String
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "EXPLORE")
                    jsonEvent.put("FEED_ID", feedId)
                    _eventsData.value = listOf("FEED_SELECTED", "$jsonEvent")
                    Analytics.trackEvent("FEED_SELECTED", "EXPLORE", feedId)
                }
                "CLICK_FEED" -> {
                    // The cast is unchecked; element 0 becomes SCREEN_NAME and element 1 FEED_ID,
                    // and a list shorter than two throws.
                    eventData as List<String>
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "${eventData[0]}")
                    jsonEvent.put("FEED_ID", "${eventData[1]}")
                    _eventsData.value = listOf("CLICK_FEED", "$jsonEvent")
                    Analytics.trackEvent("CLICK_FEED",
                        "EXPLORE", "${eventData[1]}")
                }
                "CLICK_LIKE" -> {
                    val feedSummary = eventData as FeedSummary
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "EXPLORE")
                    jsonEvent.put("FEED_ID", feedSummary.feedId)
                    jsonEvent.put("IS_LIKED", feedSummary.isLiked.toString())
                    jsonEvent.put("USER_ID", repo?.getCurrentUser()?.userId)
                    _eventsData.value = listOf("CLICK_LIKE", "$jsonEvent")
                    Analytics.trackEvent("CLICK_LIKE",
                        "EXPLORE",
                        feedSummary.feedId,
                        feedSummary.isLiked.toString(),
                        repo?.getCurrentUser()?.userId)
                }
                "SHOW_PROFILE" -> {
                    val feedSummary = eventData as FeedSummary
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "EXPLORE")
                    jsonEvent.put("CONTRIBUTOR_ID", feedSummary.user?.contributorId)
                    jsonEvent.put("FEED_ID", feedSummary.feedId)
                    _eventsData.value = listOf("SHOW_PROFILE", "$jsonEvent")
                    Analytics.trackEvent("SHOW_PROFILE",
                        "EXPLORE",
                        feedSummary.user?.contributorId,
                        feedSummary.feedId)
                }
                "SWITCH_SUBCATEGORY_TAB" -> {
                    // Needs at least four elements in the order category, subcategory, limit,
                    // start; each is stringified, so a null element becomes "null".
                    eventData as ArrayList<*>
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "EXPLORE")
                    jsonEvent.put("CATEGORY_ID", eventData[0].toString())
                    jsonEvent.put("SUBCATEGORY_ID", eventData[1].toString())
                    jsonEvent.put("LIMIT", eventData[2].toString())
                    jsonEvent.put("START", eventData[3].toString())
                    _eventsData.value = listOf("SWITCH_SUBCATEGORY_TAB", "$jsonEvent")
                    Analytics.trackEvent("SWITCH_SUBCATEGORY_TAB",
                        "EXPLORE",
                        "${eventData[0]}",
                        "${eventData[1]}",
                        "${eventData[2]}",
                        "${eventData[3]}")
                }
                "FEED_LOAD" -> {
                    // The fetch methods pass status then screen, for example LOADED then EXPLORE,
                    // so SCREEN_NAME gets "LOADED", FEED_ID gets "EXPLORE", and Analytics receives
                    // "EXPLORE" first.
                    eventData as List<String>
                    val jsonEvent = JSONObject()
                    jsonEvent.put("SCREEN_NAME", "${eventData[0]}")
                    jsonEvent.put("FEED_ID", "${eventData[1]}")
                    _eventsData.value = listOf("FEED_LOAD", "$jsonEvent")
                    Analytics.trackEvent("FEED_LOAD",
                        "${eventData[1]}",
                        "${eventData[0]}")
                }
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    /**
     * Finds the item by feedId and swaps in the passed object so its like state is what the
     * repository sends; with no match indexOfFirst gives -1, the assignment throws, the catch logs
     * it and no like is sent.
     */
    fun updateLikeOnFeed(feedSummary: FeedSummary) {
        try {
            val index = feeds.indexOfFirst {
                it.feedId == feedSummary.feedId
            }
            feeds[index] = feedSummary
            // The callback uses the same codes as onLikeResult but sets value directly, so it is
            // expected on the main thread.
            repo.likeFeed(feeds[index]) { kind, data ->
                // 131 carries an error message, 132 the new like id
                when (kind) {
                    131 -> {
                        _error.value = data as String
                    }
                    132 -> {
                        feeds[index].likeId = data as String
                        _updateLikeStatus.value =
                            FeedAdapterUpdateOperation(feeds[index], index, false)
                    }
                }
            }
        } catch (exception: Exception) {
            ExceptionLogger.forClass(FeedsViewModel::class.java).log(exception)
        }
    }

    /**
     * The flag key follows the banner key pattern, for example SHOW_EXPLORE_BANNER_ plus s; a key
     * missing from remote config reads as false.
     */
    fun getBannerDetails(s: String?) {
        if (parentScreen == 0) {
            _showBannerDetails.value = firebaseRC.getBoolean("SHOW_EXPLORE_BANNER_$s")
        } else if (parentScreen == 32) {
            _showBannerDetails.value = firebaseRC.getBoolean("SHOW_VIDEO_REVIEW_BANNER_$s")
        }
    }

    fun checkUserLoggedIn(): Boolean {
        return repo.isLoggedIn()
    }
}
