/*
 * Presenter for the single content page that pages through feeds from the API, follows profiles
 * and records analytics. loadFeed keeps its paging state in loading, offset and hasReachedEnd: it
 * refuses to start while a request is in flight or after the end was seen, moves the offset,
 * subscribes on an IO thread and handles the reply on the main thread. The Show*Listener classes
 * write hasReachedEnd and loading directly, and FeedUpdateListener appends to comments and reads
 * repository. Callbacks dereference view with !!, so it must be non-null whenever a reply arrives.
 */
package com.sybenor.bucketlist.post

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedListDetailResponse
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the single content page: loads feed pages, follows users and tracks analytics events.
 */
class PostPresenter(context: Context, var view: PostContract.IView?) : PostContract.IPresenter {

    /**
     * Filled by FeedUpdateListener with each fetched batch; nothing in this class clears it.
     */
    var comments: ArrayList<ServerCommentModel>
    /**
     * True while a feed request is in flight; every callback here and in the Show*Listener classes
     * sets it back to false.
     */
    var loading: Boolean = false
    /**
     * Start index sent as "st"; with pageSize 10, successive load-more calls send 10, then 20,
     * then 30.
     */
    var offset: Int = 0
    /**
     * Sent as "lt" and also the step by which offset moves.
     */
    var pageSize = 10
    var postId: String ?= null
    /**
     * Once true, loadFeed returns at once; nothing in this class sets it back to false.
     */
    var hasReachedEnd: Boolean = false
    var repository = Repository.getInstance(context)

    init {
        comments = ArrayList()
    }
    override fun followUser(feed: Feed, isFollow: Boolean) {
        // The follow request is sent and the click is tracked without waiting for the reply, which
        // the empty listener discards.
        repository.followProfile(feed.user.contributorId, isFollow, object : SybenorEventListener {
            override fun onEvent(event: Int, data: Any?) {
            }
        })
        Analytics.trackEvent("CLICK_FOLLOW", "SINGLE_CONTENT_PAGE", feed.feedId, isFollow.toString())
    }

    /**
     * offset is used only when isLoadMore is false. Example: loadFeed(..., 0, false) sends st 0; a
     * load-more then sends st 10, and if it fails offset returns to 0. Any event other than the
     * two constants still moves offset but sends nothing.
     */
    fun loadFeed(feedId: String, myProfileId: String, event: Int, offset: Int, isLoadMore: Boolean) {
        // Skipping here also skips the offset change, so a call refused while loading leaves the
        // position untouched.
        if(loading || hasReachedEnd) return
        // The offset moves before the request; a failed load-more moves it back so the next call
        // asks for that page again.
        if(isLoadMore) this.offset += pageSize
        else this.offset = offset
        when(event) {
            LOAD_FOLLOWING_FEEDS -> {
                val body = HashMap<String, Any>()
                body["userId"] = myProfileId
                body["st"] = this.offset
                body["lt"] = pageSize
                // Set just before subscribing, so a second call made before the reply is refused
                // by the guard.
                loading = true
                ApiRepository.getInstance().apiService.followingPostFeeds(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DisposableSingleObserver<Any>() {
                            override fun onSuccess(apiResponse: Any) {
                                val response = apiResponse as FeedListDetailResponse
                                // A non-empty page is appended; an empty or null page ends paging
                                // only when errCode is 0, so any other code leaves later calls
                                // free to try again.
                                if(response.data != null && response.data.size > 0) view!!.appendFeeds(response.data)
                                else {
                                    if(response.error.errCode.toInt() == 0) {
                                        //No more Feeds
                                        hasReachedEnd = true
                                        view!!.hideLoader()
                                    }
                                }
                                loading = false
                            }
                            override fun onError(e: Throwable) {
                                if(isLoadMore) this@PostPresenter.offset -= pageSize
                                loading = false
                            }
                        })
            }
            LOAD_SINGLE_FEED -> {
                val body = HashMap<String, Any>()
                body["userId"] = myProfileId
                body["postId"] = feedId
                body["st"] = this.offset
                body["lt"] = pageSize
                loading = true
                ApiRepository.getInstance().apiService.singleFeedDetail(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object: DisposableSingleObserver<Any>() {
                            override fun onSuccess(apiResponse: Any) {
                                val response = apiResponse as FeedListDetailResponse
                                if(response.data != null && response.data.size > 0) {
                                    val data = response.data
                                    view!!.appendFeeds(data)
                                    // Only a first load can end early: 3 feeds with isLoadMore
                                    // false ends paging, while a short load-more page does not, so
                                    // the end is then found by a later empty reply.
                                    if(data.size < 4 && !isLoadMore) {
                                        hasReachedEnd = true
                                        view!!.hideLoader()
                                    }
                                }
                                else {
                                    if(response.error.errCode.toInt() == 0) {
                                        hasReachedEnd = true
                                        view!!.hideLoader()
                                    }
                                }
                                loading = false
                            }
                            override fun onError(e: Throwable) {
                                if(isLoadMore) this@PostPresenter.offset -= pageSize
                                loading = false
                            }
                        })
            }
        }
    }

    /**
     * Payload type depends on eventName: SHOW_SCREEN takes a list whose first two strings are sent
     * as extra values, CLICK_BUY_NOW takes one string, and other names send nothing.
     */
    fun trackEvent(eventName: String, object_hidden: Any) {
        try {
            when(eventName) {
                "SHOW_SCREEN" -> {
                    // A payload of the wrong type or a list shorter than two throws, and the catch
                    // below logs it instead of letting it escape.
                    object_hidden as List<String>
                    Analytics.trackEvent("SHOW_SCREEN", "SINGLE_CONTENT_PAGE", object_hidden[0], object_hidden[1])
                }
                "CLICK_BUY_NOW" -> {
                    object_hidden as String
                    Analytics.trackEvent("CLICK_BUY_NOW", "SINGLE_CONTENT_PAGE", object_hidden)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(PostPresenter::class.java).logException(e)
            e.message!!.asDebug()
        }

    }

    /**
     * Values for loadFeed's event argument that choose which request is sent.
     */
    companion object {
        const val LOAD_FOLLOWING_FEEDS = 217
        const val LOAD_SINGLE_FEED = 218
    }

}
