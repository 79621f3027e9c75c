/*
 * Loads one page at a time of a feed's comments for the comments sheet, and logs comment-send
 * analytics. loadComments asks the shared repository for a page of comments on feed and posts
 * them, wrapped as LocalCommentVM, to commentsLiveData. feed must be assigned before loadComments
 * runs.
 */
package com.sybenor.bucketlist.newPost.commentsBottomsheet

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.local.LocalCommentVM
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class CommentsViewModel (application: Application) : AndroidViewModel(application){

    private val repository = Repository.getInstance(application)

    lateinit var feed: Feed

    val commentsLiveData = MutableLiveData<ArrayList<LocalCommentVM>>()
    /**
     * Returns the same LiveData instance as commentsLiveData, so observing either one gives the
     * same updates.
     */
    val commentsObservable get() = commentsLiveData

    val comments = ArrayList<LocalCommentVM>()

    fun loadComments(page: Int, pageSize: Int) {
        try {
            // postValue can be called from the callback's thread. Each page replaces the posted
            // list rather than adding to it.
            repository.fetchComments(feed.feedId, page, pageSize) { _, result ->
                commentsLiveData.postValue((result as List<ServerCommentModel>).mapTo(ArrayList()) { LocalCommentVM(it) })
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(CommentsBottomSheet::class.java).log(e)
        }
    }

    fun trackSendComments() {
        if ("COMMENTS_POPUP" == "COMMENTS_POPUP") {
            // Only logged-in sends carry the user id.
            if (repository.isLoggedIn()) {
                Analytics.trackEvent(
                    "COMMENTS_POPUP",
                     "SEND_COMMENTS",
                    repository.getCurrentUser()?.userId
                )
            } else {
                Analytics.trackEvent(
                    "COMMENTS_POPUP",
                    "SEND_COMMENTS"
                )
            }
        }
    }
}
