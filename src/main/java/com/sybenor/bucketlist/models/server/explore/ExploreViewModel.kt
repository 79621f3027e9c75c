/*
 * Backs the explore screen by loading category lists, discover items, shop templates, a non-COD
 * verification flag and a remote-config popup banner, exposing each through a read-only LiveData
 * over a private MutableLiveData. Network calls go through the apiRx builder: onRequest sets the
 * call, onSuccess posts results with postValue, and onError logs or clears cached state. The
 * explore and video-review category loaders first try a copy kept in preferences with its fetch
 * time beside it, and fall back to the server, which rewrites both. One route to the popup banner
 * is setUpFirebaseRC, whose callback runs fetchPopupBannerDetails under a process-wide once-only
 * flag.
 */
package com.sybenor.bucketlist.models.server.explore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.CategoryList
import com.sybenor.bucketlist.models.server.DiscoverExplore
import com.sybenor.bucketlist.models.server.DiscoverExploreResponse
import com.sybenor.bucketlist.models.server.NonCodVerifiedResponse
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.ShopTemplateResult
import com.sybenor.bucketlist.models.server.TestHeader
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExploreViewModel : ViewModel() {

    companion object {

        const val CATEGORY_LIST_CACHE_DURATION = 24

        const val TAG = "ExploreViewModel"

        /** The remote-config callback as a listener class hands it on: 215 checks the popup banner. */
        @JvmStatic
        fun onSetUpFirebaseRcEvent(vm: ExploreViewModel, what: Int, data: Any?) {
            // Any other code is ignored, and data is never read; the banner method still applies
            // its own verification and once-only checks.
            if (what == 215) vm.fetchPopupBannerDetails()
        }

        /** Set once a popup banner is prepared; later checks in this process prepare none. */
        var popupBannerPrepared = false

    }

    private val repo = Repository.getInstance(null)

    /**
     * Four sources post here: the explore loader, the video-review loader, their preference copies
     * and fetchNewCategoryList, so observers see whichever list was posted last.
     */
    private val _categories: MutableLiveData<ArrayList<Category>> = MutableLiveData()
    val getCategoryList: LiveData<ArrayList<Category>>
        get() = _categories

    /**
     * Carries the value of the SHOW_INTERSTITIAL_BANNER remote-config key, posted once per process
     * by fetchPopupBannerDetails.
     */
    private val _showBannerDetails = MutableLiveData<Boolean>()
    val showBannerDetails: LiveData<Boolean>
        get() = _showBannerDetails

    /**
     * Set only when the INTERSTITIAL_BANNER remote-config string is not empty; otherwise it keeps
     * its earlier value, null on a new instance.
     */
    var bannerDetails: Banner? = null

    /**
     * Each post is a two-element list: the event name, then a JSON string of its properties.
     */
    private val _events = MutableLiveData<List<String>>()
    val eventsData: LiveData<List<String>> get() = _events

    ////////////// Non cod verification //////////////////////////////////////////////////////////
    private val _nonCodVerifiedResponse = MutableLiveData<Boolean>()
    val nonCodVerifiedResponse: LiveData<Boolean>
        get() = _nonCodVerifiedResponse


    ////////////// Discover explore LiveData /////////////////////////////////////////////////////
    private val _discoverExplore = MutableLiveData<List<DiscoverExplore>>()
    val discoverExplore: LiveData<List<DiscoverExplore>>
        get() = _discoverExplore
    ///////////////////////////////////////////////////////////////////////////////////////////////


    ///////////////// Shop template live data /////////////////////////////////////////////////////
    private val _shopTemplate = MutableLiveData<List<ShopTemplate>>()
    val shopTemplate: LiveData<List<ShopTemplate>>
        get() = _shopTemplate


    /**
     * Set by setUpFirebaseRC after fetchRemoteConfig returns without throwing, whatever its
     * callback later reports.
     */
    var isFetchedFireBaseRC: Boolean = false

    private val firebaseRC = FirebaseRemoteConfig.getInstance()

    /**
     * Receives every list loaded by the explore and video-review paths, from preferences or
     * server; nothing here clears it, so a second load appends the same categories again.
     */
    private val categories = ArrayList<Category>()

    /**
     * Holds the latest shop templates so callers can read them directly as well as through
     * shopTemplate.
     */
    var shopTemplateList: List<ShopTemplate> = ArrayList()

    /**
     * Called only when the preference copy is missing, empty or judged stale; success refreshes
     * the LiveData, the cached list under CAT_SUBCAT handling and the fetch time together.
     */
    private fun fetchCategoryListForExploreFromServer() {
        try {
            // The surrounding catch covers exceptions thrown while the call is set up; failures
            // reported later go to onError instead.
            apiRx <CategoryList> {
                onRequest {
                    single = ApiRepository.apiService.getCategoryList()
                }
                onSuccess {
                    Log.d("\uD83D\uDC7B ${it.data}")
                    // This appends to the shared categories list, which the video-review fetch
                    // also fills. Observers get a fresh copy of the fetched data.
                    categories.addAll(ArrayList(it.data))
                    _categories.postValue(ArrayList(it.data))
                    repo.saveCategories(it)
                    repo.savePreference(
                        Repository.appContext,
                        "CAT_SUBCAT_FETCH_TIME",
                        System.currentTimeMillis().toString(),
                        true
                    )
                }
                // Clearing both the cached list and its timestamp means the next
                // fetchCategoryListForExplore finds nothing usable and goes back to the server.
                onError {
                    repo.saveCategories(null)
                    repo.savePreference(
                        Repository.appContext,
                        "CAT_SUBCAT_FETCH_TIME",
                        null,
                        true
                    )
                    Log.d("error \uD83D\uDC7B ${it.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    /**
     * Mirrors the explore fetch but uses the video-review endpoint, saveVideoCategories and the
     * CAT_SUBCAT_VIDEO_REVIEW_FETCH_TIME key; it appends to the same categories list and posts to
     * the same LiveData.
     */
    private fun fetchCategoryListForVideoReviewFromServer() {
        try {
            apiRx<CategoryList> {
                onRequest {
                    single = ApiRepository.apiService.getVideoReviewCategoryList()
                }
                onSuccess {
                    Log.d("\uD83D\uDC7B ${it.data}")
                    categories.addAll(ArrayList(it.data))
                    _categories.postValue(ArrayList(it.data))
                    repo.saveVideoCategories(it)
                    repo.savePreference(
                        Repository.appContext,
                        "CAT_SUBCAT_VIDEO_REVIEW_FETCH_TIME",
                        System.currentTimeMillis().toString(),
                        true
                    )
                }
                onError {
                    repo.saveVideoCategories(null)
                    repo.savePreference(
                        Repository.appContext,
                        "CAT_SUBCAT_VIDEO_REVIEW_FETCH_TIME",
                        null,
                        true
                    )
                    Log.d("error \uD83D\uDC7B ${it.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    /**
     * Runs the preference read on Dispatchers.Default and returns null when nothing is stored; a
     * stored value of another type makes the cast throw, which the caller's catch logs.
     */
    private suspend fun fetchCategoryListFromPref(): CategoryList? {
        return withContext(Dispatchers.Default) {
            Repository.readPreference(Repository.appContext, "CAT_SUBCAT") as CategoryList?
        }
    }

    private suspend fun fetchCategoryListForVideoReviewFromPref(): CategoryList? {
        return withContext(Dispatchers.Default) {
            Repository.readPreference(Repository.appContext, "CAT_SUBCAT_VIDEO_REVIEW") as CategoryList?
        }
    }

    /**
     * Refreshes only the stored category list: no LiveData is posted and the fetch time is not
     * updated, so the staleness check still uses the older timestamp.
     */
    fun fetchAndCacheCategoryList() {
        try {
            apiRx<CategoryList> {
                onRequest {
                    single = ApiRepository.apiService.getCategoryList()
                }
                onSuccess {
                    repo.saveCategories(it)
                }
                // Unlike the FromServer variant, a failure here leaves the existing cached list in
                // place.
                onError {
                    Log.d("error fetching category list for cache \uD83D\uDC7B ${it.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }



    /**
     * Video-review counterpart of fetchAndCacheCategoryList, saving through saveVideoCategories
     * with the same no-LiveData, no-timestamp behaviour.
     */
    fun fetchAndCacheVideoReviewCategoryList() {
        try {
            apiRx<CategoryList> {
                onRequest {
                    single = ApiRepository.apiService.getVideoReviewCategoryList()
                }
                onSuccess {
                    repo.saveVideoCategories(it)
                }
                onError {
                    Log.d("error fetching category list for cache \uD83D\uDC7B ${it.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    fun fetchDiscoverExplore() {
        try {
            val requestData = HashMap<String, Any>()
            // The request always sends the fixed values 0 under "st" and 10 under "lt"; no caller
            // can change them.
            requestData["st"] = 0
            requestData["lt"] = 10

            apiRx<DiscoverExploreResponse> {
                onRequest {
                    single = ApiRepository.apiService.getDiscoverExplore(requestData)
                }
                onSuccess {
                    _discoverExplore.postValue(it.result!!)
                }
                onError {
                    ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }

    }

    /**
     * The given template id is sent as "template_id"; the result fills both shopTemplateList and
     * the shopTemplate LiveData.
     */
    fun fetchExploreDynamicData(templateId: String) {
        try {
            val requestData = HashMap<String, Any>()
            requestData["template_id"] = templateId

            apiRx<ShopTemplateResult> {
                onRequest {
                    single = ApiRepository.apiService.getExploreDynamicData(requestData)
                }
                onSuccess {
                    // The inner catch keeps an exception from reading the result inside the
                    // handler from escaping; it is logged with this as the source.
                    try {
                        shopTemplateList = it.shopTemplateList
                        _shopTemplate.postValue(it.shopTemplateList)
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }

    }

    /**
     * Posts straight to the category LiveData without adding to the categories list or writing any
     * cache or timestamp.
     */
    fun fetchNewCategoryList() {
        try {
            apiRx<CategoryList> {
                onRequest {
                    single = ApiRepository.apiService.getNewCategoryList()
                }
                onSuccess {
                    _categories.postValue(ArrayList(it.data))
                }
                onError {
                    ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }

    }


    /**
     * Acts only when neither email nor phone is verified and no banner has been prepared yet in
     * this process; otherwise it returns with nothing posted.
     */
    fun fetchPopupBannerDetails() {
        try {
            val lastBannerShownTime = Repository.readPreference(Repository.appContext, "POPUP_BANNER_SHOW_TIME") ?.toString() ?.toLong()
            // With popupBannerPrepared set further down, this guard fails on later calls, so the
            // banner is prepared once.
            if (!repo.emailVerified && !repo.phoneVerified && !popupBannerPrepared) {
                val bannerDetailsJson = firebaseRC.getString("INTERSTITIAL_BANNER")
                val moshi = Moshi.Builder().build()
                val bannerJsonAdapter: JsonAdapter<Banner> = moshi.adapter(Banner::class.java)

                    // An empty remote-config string skips parsing, yet the flag, the saved show
                    // time and the visibility value below are still set.
                    if (bannerDetailsJson != "") {
                        bannerDetails = bannerJsonAdapter.fromJson(bannerDetailsJson)
                    }
                    // Because the flag lives in the companion object, it is shared by every
                    // ExploreViewModel in the process, not reset per instance.
                    popupBannerPrepared = true
                    repo.savePreference(Repository.appContext, "POPUP_BANNER_SHOW_TIME",
                            System.currentTimeMillis().toString(), true)
                    // Visibility comes from its own boolean key, read apart from whether the
                    // banner JSON parsed.
                    _showBannerDetails.postValue(firebaseRC.getBoolean("SHOW_INTERSTITIAL_BANNER"))
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }




    /**
     * On failure only a log line is written and nothing is posted, so observers keep the previous
     * value.
     */
    fun getNonCODVerified() {
        try {
            apiRx<NonCodVerifiedResponse> {
                onRequest {
                    single = ApiRepository.apiService.getNonCodVerified()
                }
                onSuccess {
                    _nonCodVerifiedResponse.postValue(it.result?.codApproved!!)
                }
                onError {
                    Log.d("error \uD83D\uDC7B ${it.localizedMessage}")
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    fun getOnboardingShown(): Boolean {
        // Any stored value counts as shown: after saveOnboardingShown("false") this still returns
        // true.
        return Repository.readPreference(Repository.appContext, "ONBOARDING_EXPLORE") != null
    }

    /**
     * Reads the value that saveFetchGetNonVerifiedStatus writes, which is always true.
     */
    fun getStatusNonVerifiedOrder(): Boolean {
        return Repository.readPreference(Repository.appContext, "FETCH_ORDER_VERIFY_STATUS") as Boolean
    }

    fun saveFetchGetNonVerifiedStatus() {
        repo.savePreference(
            Repository.appContext,
            "FETCH_ORDER_VERIFY_STATUS",
            true,
            false
        )
    }

    fun saveOnboardingShown(isOnboarded: String) {
        repo.savePreference(
            Repository.appContext,
            "ONBOARDING_EXPLORE",
            isOnboarded,
            true
        )
    }

    /**
     * Each handled event is both posted to eventsData and sent to Analytics; names other than the
     * two below do nothing.
     */
    fun sendAnalyticsEvent(event: String, data: Any? = null){
        when(event){
            "SHOW_SCREEN" -> {
                val props = AppHelpers.jsonOf("SCREEN_NAME", "EXPLORE")
                _events.postValue(listOf(
                    "SHOW_SCREEN",
                        props.toString()
                ))
                // data is passed only when it is a String; any other type, or none, gives null.
                Analytics.trackEvent("SHOW_SCREEN", data as? String)
            }

            "SWITCH_CATEGORY_TAB" -> {
                // data must be a list of at least two items: index 0 is the new category id, index
                // 1 the one switched from. For listOf(12, 7), CATEGORY_ID is "12" and
                // SWITCH_FROM_CATEGORY_ID is "7".
                val subCategoryData = data as List<*>
                val props = AppHelpers.jsonOf("SCREEN_NAME", "EXPLORE")
                props.put(
                    "CATEGORY_ID", "${subCategoryData[0]}"
                )
                props.put("SWITCH_FROM_CATEGORY_ID", "${subCategoryData[1]}")
                _events.postValue(listOf(
                    "SWITCH_CATEGORY_TAB",
                    props.toString()
                ))
                Analytics.trackEvent(
                    "SWITCH_CATEGORY_TAB", "EXPLORE", "${subCategoryData[0]}",
                    "${subCategoryData[1]}"
                )

            }
        }
    }

    fun setUpFirebaseRC() {
        try {
            // This callback repeats onSetUpFirebaseRcEvent: only code 215 triggers the banner
            // check.
            repo.fetchRemoteConfig { what, _ ->
                if (what == 215) {
                    fetchPopupBannerDetails()
                }
            }
            isFetchedFireBaseRC = true
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    fun testHeader(){
        try {
            apiRx<TestHeader> {
                onRequest {
                    single = ApiRepository.apiService.testHeader("Test")
                }
                onSuccess {
                    it.isHeader
                }
                onError {
                    ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

    /**
     * Launched in viewModelScope, so the work is cancelled when the ViewModel is cleared, and a
     * failure inside is logged instead of crashing the coroutine.
     */
    fun fetchCategoryListForExplore() {
        viewModelScope.launch {
            try {
                val repoCategories = fetchCategoryListFromPref()
                // A missing preference gives null here, as it does after a failed server fetch,
                // and that null is passed on to the duration check.
                val categoryTimestamp = Repository.readPreference(Repository.appContext, "CAT_SUBCAT_FETCH_TIME")?.toString()?.toLong()
                // The cached copy is used only when all three hold. For example, five stored
                // categories with a recent time are posted at once, but an empty stored list still
                // goes to the server.
                if (repoCategories != null && repoCategories.data.isNotEmpty() && !Utility.isDurationGreater(categoryTimestamp)) {
                    categories.addAll(ArrayList(repoCategories.data))
                    _categories.postValue(ArrayList(repoCategories.data))
                } else {
                    Log.d("Fetching category list from server $categoryTimestamp")
                    fetchCategoryListForExploreFromServer()
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
            }
        }
    }

    /**
     * Same cache-or-server choice as fetchCategoryListForExplore, using the video-review list and
     * its own timestamp key.
     */
    fun fetchCategoryListForVideoReview() {
        viewModelScope.launch {
        try {
            val repoCategories = fetchCategoryListForVideoReviewFromPref()
            val categoryTimestamp = Repository.readPreference(Repository.appContext, "CAT_SUBCAT_VIDEO_REVIEW_FETCH_TIME")?.toString()?.toLong()
            if (repoCategories != null && repoCategories.data.isNotEmpty() && !Utility.isDurationGreater(categoryTimestamp)) {
                categories.addAll(ArrayList(repoCategories.data))
                _categories.postValue(ArrayList(repoCategories.data))
            } else {
                Log.d("Fetching category list from server $categoryTimestamp")
                fetchCategoryListForVideoReviewFromServer()
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(ExploreViewModel::class.java).logException(e)
        }
    }

}
}
