/*
 * Holds the discover screen's server data and exposes it as read-only LiveData views over private
 * MutableLiveData fields. Each fetch builds its request parameters and runs the call through
 * apiRx. On success it posts a fresh ArrayList copy; on error it logs the failure instead of
 * passing it on. loadDiscoverData fetches only video types, and the UI's observers call
 * fetchInfluencers, so the UI drives the order of loads. The repository is obtained at
 * construction and asked for the current user before any fetch can run.
 */
package com.sybenor.bucketlist.discover

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.SearchUserResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.models.server.VideoTypesResponse
import com.sybenor.bucketlist.utils.ExceptionLogger

class DiscoverViewModel : ViewModel() {
    val repository: Repository = Repository.getInstance(null)

    init {
        repository.getCurrentUser()
    }

    private val videoTypesData: MutableLiveData<ArrayList<VideoTypes>> = MutableLiveData()
    private val influencersData: MutableLiveData<ArrayList<ServerUser>> = MutableLiveData()
    private val feedsData: MutableLiveData<ArrayList<FeedSummary>> = MutableLiveData()
    val flagData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * This is a getter evaluated on every read, so it follows the repository's current login state
     * rather than the state at construction.
     */
    val isEnabled get() = repository.isLoggedIn()
    val videoTypesLiveData: LiveData<ArrayList<VideoTypes>> = videoTypesData
    val feedsLiveData: LiveData<ArrayList<FeedSummary>> = feedsData
    val influencersLiveData: LiveData<ArrayList<ServerUser>> = influencersData
    val flagLiveData: LiveData<Boolean> = flagData

    private var videoTypesList: ArrayList<VideoTypes> = ArrayList()

    /**
     * Grows with every successful getVideoByType page and is never cleared here, while feedsData
     * carries only the latest page; for example, two pages of 30 leave 60 entries here and 30 in
     * the posted value.
     */
    val feedsCache: ArrayList<FeedSummary> = ArrayList<FeedSummary>()

    /**
     * st, lt and type go into the request map under those same keys, unchanged.
     */
    fun getVideoByType(type: Int, st: Int, lt: Int) {
        try {
            val map: HashMap<String, Any> = HashMap()
            map["st"] = st
            map["lt"] = lt
            map["type"] = type
            apiRx<FeedListResponse> {
                single = ApiRepository.apiService.getVideoByType(map)
                // The cache and the posted value get separate copies, so later additions to
                // feedsCache do not change a list that observers already hold.
                onSuccess = {
                    feedsCache.addAll(ArrayList(it.data))
                    feedsData.postValue(ArrayList(it.data))
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            // Failures reported through onError are logged there; this catch covers exceptions
            // thrown while setting up the call.
            ExceptionLogger.forClass(DiscoverViewModel::class.java).logException(e)
        }
    }

    fun fetchInfluencers() {
        try {
            val map: HashMap<String, Any> = HashMap()
            // The window is fixed at 0 and 30 with no other parameters, so every call asks for the
            // same page.
            map["st"] = 0
            map["lt"] = 30
            apiRx<SearchUserResponse> {
                single = ApiRepository.apiService.searchUsers(map)
                onSuccess = {
                    influencersData.postValue(ArrayList(it.data!!))
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(DiscoverViewModel::class.java).logException(e)
        }
    }

    /** Starts the screen's loads: video types first; their observer asks for the rest in turn. */
    fun loadDiscoverData() = fetchVideoTypes()

    fun fetchVideoTypes() {
        try {
            apiRx<VideoTypesResponse> {
                single = ApiRepository.apiService.getVideoTypes()
                onSuccess = {
                    videoTypesList = ArrayList(it.result!!)
                    videoTypesData.postValue(ArrayList(it.result!!))
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(DiscoverViewModel::class.java).logException(e)
        }
    }
}
