/*
 * Loads the explore screen's data from the backend and hands it to observers as LiveData. Each
 * fetch goes through apiRx, and its success callback posts the response into a private
 * MutableLiveData that the UI observes through a public alias. fetchExploreDynamicData stores the
 * returned templates in shopTemplateList, which buildVideoTypes reads when isTrending is 0, so
 * templates must be fetched before building from them. The three path-based sections use nested
 * request-builder classes that keep a reference to this view model so they can post their results
 * into its private fields.
 */
package com.sybenor.bucketlist.dynamicExplore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.SearchUserResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.ShopTemplateResult
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.models.server.VideoTypesResponse
import com.sybenor.bucketlist.models.server.WalletBalanceResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import java.util.ArrayList
import java.util.HashMap

class DynamicExploreViewModel : ViewModel() {

    /**
     * Fetched with a null argument; init calls initialize() on it before any request is made.
     */
    val repository = Repository.getInstance(null)
    private val videoTypes = MutableLiveData<ArrayList<VideoTypes>>()
    private val users = MutableLiveData<ArrayList<ServerUser>>()
    private val feeds = MutableLiveData<ArrayList<FeedSummary>>()
    private val shopTemplates = MutableLiveData<List<ShopTemplate>>()
    val loading = MutableLiveData<Boolean>()
    private val walletBalance = MutableLiveData<String>()

    /**
     * These aliases point at the same objects as the private fields above, so observers see every
     * postValue made below.
     */
    val videoTypesLiveData = videoTypes
    val feedsLiveData = feeds
    val usersLiveData = users
    val shopTemplatesLiveData = shopTemplates
    val loadingLiveData = loading
    val walletBalanceLiveData = walletBalance

    /**
     * Replaced with a fresh copy on each successful template fetch.
     */
    var shopTemplateList = ArrayList<ShopTemplate>()
    /**
     * Set to the same list object as shopTemplateList, so a change to one also shows in the other.
     */
    var shopTemplateSnapshot = ArrayList<ShopTemplate>()
    var selectedTemplateId = ""
    /**
     * Backs the list returned by buildVideoTypes.
     */
    private val videoTypeList = arrayListOf<VideoTypes>()
    val videoTypesList = arrayListOf<VideoTypes>()
    val catListLiveData = MutableLiveData<ArrayList<Category>>()

    init {
        repository.initialize()
    }

    // Categories hidden from the tabs (isHidden 1): they are offered in the video types sheet
    var categoryIds = ArrayList<Category>()

    // Design ids of the templates the explore page shows
    var designIds =
        arrayListOf(10001,10001,10002,10003,10004,10005,10006,10007,10008,10009,10010,10011,10012,10013,10014,10015,10016,10017,10018,10027)

    /**
     * Clears and refills the same shared list on every call, so a list returned earlier changes
     * with the next call. An isTrending of 0 builds entries from the fetched templates'
     * categories; any other value builds them from the loaded categories (catListLiveData).
     */
    fun buildVideoTypes(isTrending: Int): ArrayList<VideoTypes> {
        // Clearing first means repeated calls rebuild the list instead of appending to it.
        videoTypeList.clear()
        if (isTrending == 0) {
            for (template in shopTemplateList) {
                // A template with a null categoryList adds nothing. For example, two templates
                // with three and zero categories give three entries.
                template.categoryList?.forEach {
                    videoTypeList.add(
                        VideoTypes(
                            imageUrlMob = it.imageUrlMob,
                            imageText = it.imageText,
                            typeId1 = it.id
                        )
                    )
                }
            }
        } else {
            // Nothing in this class sets catListLiveData. With no value yet, orEmpty makes the
            // loop run zero times and the returned list is empty.
            for (category in catListLiveData.value.orEmpty()) {
                videoTypeList.add(VideoTypes(imageText =  category.catName, typeId1 = category.catId ))
            }
        }

        return videoTypeList
    }

    fun getWalletBalance(){
        try {
            apiRx<WalletBalanceResponse>(this) {
                single = ApiRepository.apiService.getWalletBalance()
                // Posts the balance of the first entry in walletList. postValue lets the callback
                // run off the main thread.
                onSuccess = {
                    walletBalance.postValue(it.walletList[0].balance)
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        }catch (e : java.lang.Exception){
            ExceptionLogger.getLogger(DynamicExploreViewModel::class.java).logException(e)
        }
    }

    fun fetchExploreDynamicData(templateId: String) {
        try {
            // The request body carries one key, template_id.
            val bodyMap = HashMap<String, Any>().apply {
                this["template_id"] = templateId
            }
            apiRx<ShopTemplateResult>(this) {
                single = ApiRepository.apiService.getExploreDynamicData(bodyMap)
                onSuccess = {
                    try {
                        // Copies the response list, so later changes to shopTemplateList leave the
                        // response untouched.
                        shopTemplateList = ArrayList(it.shopTemplateList)
                        shopTemplateSnapshot = shopTemplateList
                        // Observers receive the response's own list, not the copy kept in
                        // shopTemplateList.
                        shopTemplates.postValue(it.shopTemplateList)
                    } catch (e: java.lang.Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.getLogger(DynamicExploreViewModel::class.java).logException(e)
        }
    }

    // The explore sections filled from their own endpoints (a path relative to the API host)
    fun getDynamicFeeds(path: String) = apiRx(this, GetDynamicFeeds(path, this))

    /**
     * Each builder is passed to apiRx as the block that sets up the request.
     */
    fun getDynamicInfluencers(path: String) = apiRx(this, GetDynamicInfluencers(path, this))

    fun getDynamicVideoTypes(path: String) = apiRx(this, GetDynamicVideoTypes(path, this))

    // Request builders for explore sections loaded from a path relative to the API host
    private class GetDynamicFeeds(
        val path: String,
        val viewModel: DynamicExploreViewModel
    ) : (RequestWrapper<FeedListResponse>) -> Unit {
        // Sets the request's single and its callbacks. The nested class can write the outer
        // class's private feeds field through viewModel.
        override fun invoke(apiRequest: RequestWrapper<FeedListResponse>) {

            with(apiRequest) {
                // The base comes from the backend.url system property, with trailing slashes
                // trimmed. A base ending in "/" joined with a path starting with "/" therefore
                // gets exactly one slash between them.
                single = ApiRepository.apiService.getFeedsFromUrl(System.getProperty("backend.url", "https://api.example").trimEnd('/') + path)
                // Posts a copy of the response data into the view model's feeds.
                onSuccess = {
                    viewModel.feeds.postValue(ArrayList(it.data))
                }

                onError = {
                    AppHelpers.logError(apiRequest, it)
                }

            }
        }
    }

    private class GetDynamicInfluencers(
        val path: String,
        val viewModel: DynamicExploreViewModel
    ) : (RequestWrapper<SearchUserResponse>) -> Unit {
        override fun invoke(apiRequest: RequestWrapper<SearchUserResponse>) {

            with(apiRequest) {
                // Builds the URL the same way as GetDynamicFeeds.
                single = ApiRepository.apiService.getUsers(System.getProperty("backend.url", "https://api.example").trimEnd('/') + path)
                // Posts a copy of data into users.
                onSuccess = {
                    viewModel.users.postValue(ArrayList(it.data!!))
                }

                onError = {
                    AppHelpers.logError(apiRequest, it)
                }

            }
        }
    }

    private class GetDynamicVideoTypes(
        val path: String,
        val viewModel: DynamicExploreViewModel
    ) : (RequestWrapper<VideoTypesResponse>) -> Unit {
        override fun invoke(apiRequest: RequestWrapper<VideoTypesResponse>) {

            with(apiRequest) {
                // Builds the URL the same way as GetDynamicFeeds.
                single = ApiRepository.apiService.getVideoTypes(System.getProperty("backend.url", "https://api.example").trimEnd('/') + path)
                // Posts a copy of result into videoTypes, separate from the list that
                // buildVideoTypes returns.
                onSuccess = {
                    viewModel.videoTypes.postValue(ArrayList(it.result!!))
                }

                onError = {
                    AppHelpers.logError(apiRequest, it)
                }

            }
        }
    }

}
