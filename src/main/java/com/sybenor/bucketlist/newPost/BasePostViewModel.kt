/*
 * Loads pages of feed posts for a single-content screen and reports screen and click analytics.
 * fetchPostDetails picks a source from statusCode, which is either a paged API call or a single
 * repository fetch. Each non-empty page passes through updateFromResponse, which moves the paging
 * cursor or sets endReached. The page is then appended to feeds and posted as a copy to
 * feedsLiveData. Callers set statusCode, postId, userId, categoryId and, where used,
 * initialStartIndex before the first fetch. deletePost builds a DeletePostRequest whose success
 * sets deleted and posts to actionLiveData.
 */
package com.sybenor.bucketlist.newPost

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.AnalyticsBuyNow
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedListDetailResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import app.addflow.ViewModelEventListener
import java.util.HashMap
import okhttp3.RequestBody

class BasePostViewModel(application: Application) : AndroidViewModel(application) {
    val repository: Repository = Repository.getInstance(application)
    /**
     * Supplied by the server through updateFromResponse and sent back only on tag-based requests
     * after the first page.
     */
    var tagIds = ""
    var feeds = ArrayList<Feed>()
    /**
     * Stays true until the first non-empty page arrives. It selects initialStartIndex for codes
     * 217 and 218 and sets the isFirst flag on tag-based requests.
     */
    var isFirst = true
    /**
     * Start index used only for the first request of codes 217 and 218; later pages use
     * startIndex.
     */
    var initialStartIndex = -1
    var postId = ""
    var userId = ""
    /**
     * Cleared in every success and error callback; nothing in this class sets it to true.
     */
    var loading = false
    /**
     * Set once the server returns st of -1. After that, every paged branch sends no further
     * requests.
     */
    var endReached = false
    var hasMore = false
    var startIndex = 0
    var categoryId = ""
    var limit = 10
    /**
     * A null or unlisted value matches no branch, so fetchPostDetails then does nothing.
     */
    var statusCode : Int? = null
    /**
     * Read once at construction and used for the buy-now event; CLICK_DELETE asks the repository
     * again instead.
     */
    var currentUser: ServerUser? = repository.getCurrentUser()
    var deleted = false
    val feedsLiveData = MutableLiveData<ArrayList<Feed>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val actionLiveData = MutableLiveData<Any?>()
    val eventLiveData = MutableLiveData<List<String>>()
    /**
     * These aliases expose the same LiveData objects as the fields above, not separate streams.
     */
    val feedsData: MutableLiveData<ArrayList<Feed>> = feedsLiveData
    val loadingData: MutableLiveData<Boolean> = loadingLiveData
    val actionData: MutableLiveData<Any?> = actionLiveData
    val eventData: MutableLiveData<List<String>> = eventLiveData
    /**
     * Echoed from the server's tagCombinationIndex and sent with each tag-based request.
     */
    var tagCombinationIndex : Int = 0

    // Picks the post source for the next page from the screen's status code
    fun fetchPostDetails() {
        when (statusCode) {
            // Codes 32, 210, 230, 180 and 40 all use the same tag-based paging in
            // fetchTagBasedPosts.
            32 -> {
                fetchTagBasedPosts()
            }
            210 -> {
                fetchTagBasedPosts()
            }
            230 -> {
                fetchTagBasedPosts()
            }
            36 -> {
                // The catch covers only exceptions thrown while building and issuing the request;
                // failures reported later go to onError.
                try {
                    if (!endReached) {
                        val params = HashMap<String, Any>()
                        // This branch sends userId under product_id and always pages from
                        // startIndex, ignoring initialStartIndex.
                        params["product_id"] = userId
                        params["st"] = startIndex
                        params["lt"] = limit
                            requestInViewModel<FeedListDetailResponse> {
                                single =
                                    ApiRepository.apiService.getRelatedVideos(params)
                                onSuccess {
                                    loading = false
                                    loadingLiveData.postValue(false)
                                    // A null or empty page leaves startIndex and isFirst
                                    // unchanged, so the next call repeats the same request.
                                    it.data?.let { feeds ->
                                        if (feeds.isNotEmpty()) {
                                            isFirst = false
                                            // The cursor comes from the response's st field rather
                                            // than from counting the items received.
                                            updateFromResponse(this@BasePostViewModel, it)
                                            this@BasePostViewModel.feeds.addAll(it.data!!)
                                            // feeds accumulates every page, but observers receive
                                            // a copy holding only the newly loaded page.
                                            feedsLiveData.postValue(ArrayList(it.data!!))
                                        }
                                    }
                                }
                                onError {
                                    loading = false
                                    Log.d(" error \uD83D\uDC7B ${it.localizedMessage}")
                                    AppHelpers.logError(this, it)
                                }
                            }

                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BasePostViewModel::class.java)
                        .logException(e)
                }
            }
            180->{
                fetchTagBasedPosts()
            }
            217->{
                try {
                    if (!endReached) {
                        val params = HashMap<String, Any>()
                        // Example: with initialStartIndex 5 the first call sends st=5; if that
                        // page returns st 15, later calls send st=15.
                        if (isFirst)
                            params["st"] = initialStartIndex
                        else
                            params["st"] = startIndex
                        params["lt"] = limit
                        params["postId"] = postId
                        params["userId"] = userId
                            requestInViewModel<FeedListDetailResponse> {
                                single = ApiRepository.apiService.getAccomplishedPostDetails(params)
                                onSuccess {
                                    loading = false
                                    loadingLiveData.postValue(false)
                                    it.data?.let { feeds ->
                                        if (feeds.isNotEmpty()) {
                                            isFirst = false
                                            updateFromResponse(this@BasePostViewModel, it)
                                            this@BasePostViewModel.feeds.addAll(it.data!!)
                                            feedsLiveData.postValue(ArrayList(it.data!!))
                                        }
                                    }
                                }
                                onError {
                                    loading = false
                                    Log.d(" error \uD83D\uDC7B ${it.localizedMessage}")
                                    AppHelpers.logError(this, it)
                                }
                            }

                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BasePostViewModel::class.java).logException(e)
                }
            }
            218->{
                try {
                    if (!endReached) {
                        val params = HashMap<String, Any>()
                        if (isFirst)
                            params["st"] = initialStartIndex
                        else
                            params["st"] = startIndex
                        params["lt"] = limit
                        params["postId"] = postId
                        params["userId"] = userId
                            requestInViewModel<FeedListDetailResponse> {
                                single = ApiRepository.apiService.getWishlistPostDetails(params)
                                onSuccess {
                                    loading = false
                                    loadingLiveData.postValue(false)
                                    it.data?.let { feeds ->
                                        if (!feeds.isNullOrEmpty()) {
                                            isFirst = false
                                            updateFromResponse(this@BasePostViewModel, it)
                                            this@BasePostViewModel.feeds.addAll(it.data!!)
                                            feedsLiveData.postValue(ArrayList(it.data!!))
                                        }
                                    }
                                }
                                onError {
                                    loading = false
                                    Log.d(" error \uD83D\uDC7B ${it.localizedMessage}")
                                    AppHelpers.logError(this, it)
                                }
                            }

                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BasePostViewModel::class.java).logException(e)
                }
            }
            189 ->{
                try {
                    // Fetches a single post through the repository instead of a paged API, so
                    // endReached and the cursor are not checked.
                    repository.fetchPost(postId, ViewModelEventListener(this, 5))
                }
                catch (e: java.lang.Exception) {
                    ExceptionLogger.getLogger(BasePostViewModel::class.java).logException(e)
                }
            }
            40->{
                fetchTagBasedPosts()
            }
        }
    }

    /**
     * Requests the next tag-based page when the end has not been reached. It sends the cursor,
     * postId, categoryId, the tag combination index and isFirst encoded as 1 or 0.
     */
    fun fetchTagBasedPosts() {
        try {
            if (!endReached) {
                val params = HashMap<String, Any>()
                params["st"] = startIndex
                params["lt"] = limit
                params["postId"] = postId
                params["category_id"] = categoryId
                params["tag_combination_index"] = tagCombinationIndex
                params["isFirst"] = if (isFirst) 1 else 0
                // tagIds is only known after a response has filled it in, so the first request
                // leaves it out.
                if(!isFirst) params["tagIds"] = tagIds
                requestInViewModel<FeedListDetailResponse> {
                    single = ApiRepository.apiService.getTagBasedPostDetails(params)
                    onSuccess {
                        loading = false
                        loadingLiveData.postValue(false)
                        it.data?.let { feeds ->
                            if (feeds.isNotEmpty()) {
                                isFirst = false
                                updateFromResponse(this@BasePostViewModel, it)
                                this@BasePostViewModel.feeds.addAll(it.data!!)
                                feedsLiveData.postValue(ArrayList(it.data!!))
                            }
                        }
                    }
                    onError {
                        loading = false
                        Log.d(" error \uD83D\uDC7B ${it.localizedMessage}")
                        AppHelpers.logError(this, it)
                    }
                }

            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(BasePostViewModel::class.java).logException(e)
        }
    }

    /**
     * Reports a click on the feed at index. An index outside feeds throws inside the try and is
     * only logged. A null or unknown event does nothing.
     */
    fun trackClick(event: String?,index: Int) {
        try {
            when (event) {
                "CLICK_PRODUCT" -> {
                    Analytics.trackEvent(
                        "CLICK_PRODUCT",
                        "SINGLE_CONTENT_PAGE"
                    )
                }
                "CLICK_DELETE" -> {
                    Analytics.trackEvent(
                        "CLICK_DELETE",
                        "PROFILE",
                        feeds[index].feedId,
                        repository.getCurrentUser()?.userId
                    )
                }
                "CLICK_BUY_NOW" -> {
                    // Buy-now clicks are recorded twice: once through the repository with an
                    // AnalyticsBuyNow record and once through Analytics with the same fields.
                    repository.postBuyNow(
                        AnalyticsBuyNow(
                            "SINGLE_CONTENT_PAGE", feeds[index].buyNowUrl,
                            currentUser?.userId,
                            feeds[index].user?.contributorId, feeds[index].feedId
                        )
                    )
                    Analytics.trackEvent(
                        "CLICK_BUY_NOW",
                        "SINGLE_CONTENT_PAGE",
                        feeds[index].buyNowUrl,
                        currentUser?.userId,
                        feeds[index].user?.contributorId,
                        feeds[index].feedId
                    )
                }
            }

        }
        catch (e: Exception){
            ExceptionLogger.getLogger(BasePostViewModel::class.java).logException(e)
        }
    }

    /**
     * Sends each handled event both to eventLiveData, as the event name followed by a JSON string,
     * and to Analytics. A null or unknown event does nothing.
     */
    fun trackEvent(event: String?,value: Any?) {
        when (event) {
            "SHOW_SCREEN" -> {
                val jsonObject =
                    AppHelpers.jsonOf(
                        "SCREEN_NAME",
                        "SINGLE_CONTENT_PAGE"
                    )
                eventLiveData.postValue(listOf("SHOW_SCREEN",jsonObject.toString()))
                Analytics.trackEvent(
                    "SHOW_SCREEN",
                    "SINGLE_CONTENT_PAGE"
                )
            }
            "CLICK_BRAND" -> {
                // value must be a TagsSummary here; the cast throws otherwise, and this method has
                // no catch.
                val tag = value as TagsSummary
                val jsonObject =
                    AppHelpers.jsonOf(
                        "SCREEN_NAME",
                        "SINGLE_CONTENT_PAGE"
                    )
                jsonObject.put("TAG_ID", tag.tagId)
                jsonObject.put("TAG_NAME", tag.tagName)
                // A CLICK_BRAND call is reported under the name CLICK_TAG in both outputs.
                eventLiveData.postValue(listOf("CLICK_TAG",jsonObject.toString()))
                Analytics.trackEvent(
                    "CLICK_TAG",
                    "SINGLE_CONTENT_PAGE",
                    tag.tagId,
                    tag.tagName
                )
            }
        }
    }

    // The delete request for BasePostFragment's requestInViewModel.
    fun deletePost(body: RequestBody) = DeletePostRequest(body, this)

    companion object {
        // Copies the paging fields from a response into the model, leaving each field unchanged
        // when the response holds null. Example: st 20 sets startIndex to 20, while st -1 sets
        // endReached and keeps the old startIndex.
        fun updateFromResponse(model : BasePostViewModel, response: FeedListDetailResponse)  {
            response.tagCombinationIndex?.let { model.tagCombinationIndex = it.toInt() }
            response.tagIds?.let { model.tagIds = it }
            response.st?.let {
                val value = it.toInt()
                // A start index of -1 means there are no more posts to load
                if (value == -1) {
                    model.endReached = true
                } else {
                    model.startIndex = value
                    Log.d("\uD83D\uDE00 st: $value")
                }
            }
        }
    }
}
