/*
 * Loads the current user's followers page by page and searches users, each through an API call
 * whose result is published on LiveData. loadFollowers keeps offset, pageSize, loading and
 * allLoaded between calls so that each call asks for the next page. A page shorter than pageSize
 * marks the list as complete, and later calls only emit loadedSignal. searchUsers always asks for
 * the first five matches and maps them to Follower rows. Error messages from the server, or a
 * generic string on a failed call, go to errorMessage; feedLiveData is filled by the fragment.
 */
package com.sybenor.bucketlist.addFlow.velteTia

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Follower
import com.sybenor.bucketlist.models.server.FollowersResponse
import com.sybenor.bucketlist.models.server.SearchUserResponse

class VelteTiaViewModel(application: Application): AndroidViewModel(application) {

    /**
     * Shared repository used for the current user, the session token and the pending feed.
     */
    val repository = Repository.getInstance(application)
    private val app: Application = application

    private val followersLiveData = MutableLiveData<List<Follower>>()
    private val searchResultsLiveData = MutableLiveData<List<Follower>>()
    val errorMessage = MutableLiveData<String>()
    val feedLiveData = MutableLiveData<Feed>()
    val loadedSignal: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Public aliases point at the same objects as the private fields, so writing either one emits
     * to the same observers.
     */
    val followers: MutableLiveData<List<Follower>> = followersLiveData
    val searchResults: MutableLiveData<List<Follower>> = searchResultsLiveData
    val feed: MutableLiveData<Feed> = feedLiveData

    var offset = 0
    var pageSize = 10

    var allLoaded = false
    var loading = false

    fun loadFollowers() {
        // A call made while a request is running or after the last page only sets loadedSignal to
        // true and sends no request.
        if (allLoaded || loading) {
            loadedSignal.value = true
            return
        }
        try {
            val userId: String? = repository?.getCurrentUser()?.userId
            repository.getSessionToken()
            // With no current user nothing is requested and loading stays false.
            if (userId != null) {
                loading = true
                apiRx<FollowersResponse> {

                    // st is the start index and lt the count. Example: after two full pages of 10,
                    // st is 20.
                    single = ApiRepository.apiService.getFollowers(HashMap<String, Any>().apply {
                        put("userId", userId)
                        put("st", offset)
                        put("lt", pageSize)
                    })
                    onSuccess = {
                        loading = false
                        val followers: List<Follower>? = it.followers
                        val error = it.error
                        if (followers != null) {
                            // Only the new page is posted; the fragment's observer appends it to
                            // what it already holds.
                            followersLiveData.value = followers
                            // Example: with pageSize 10, a page of 7 sets allLoaded, while a page
                            // of 10 moves offset from 0 to 10.
                            if (followers.size < pageSize) {
                                allLoaded = true
                            } else {
                                offset += pageSize
                            }
                        } else if (error != null && error.errCode != 0) {
                            errorMessage.value = error.errMsg
                        }
                    }
                    onError = {
                        loading = false
                        errorMessage.value = app.resources
                            .getString(R.string.error_generic)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    fun searchUsers(text: String) {
        // A fixed window, so every search returns at most the first five matches, with no paging.
        val searchSt = 0
        val searchLen = 5

        apiRx<SearchUserResponse> {
            single = ApiRepository.apiService.searchUsers(HashMap<String, Any>().apply {
                put("searchText", text)
                put("st", searchSt)
                put("lt", searchLen)
            })
            onSuccess = {
                // the people found, as the follower rows show them
                val followers: List<Follower>? = it.data?.map { u -> Follower(u.userId, u.propicUrl, u.userName, u.displayName) }
                val error = it.error
                if (followers != null) {
                    // Null data gives a null list, which falls through to the error check instead
                    // of posting an empty result.
                    searchResultsLiveData.value = followers
                } else if (error != null && error.errCode != 0) {
                    errorMessage.value = error.errMsg
                }
            }
            onError = {
                errorMessage.value = app.resources
                    .getString(R.string.error_generic)
            }
        }
    }
}
