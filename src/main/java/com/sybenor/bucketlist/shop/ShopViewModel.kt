/*
 * Holds shop-screen state: paging counters, brand and banner LiveData, and flags read from
 * Firebase Remote Config during construction. fetchFeaturedBrand requests a page using offset and
 * pageSize, replaces brands with the result and advances offset. searchBrand hands the work to
 * SearchBrandRequest, which writes into the same brands LiveData, so the latest successful
 * response from either path is what observers see. trackBuyNowClick sends a buy-now event both to
 * the repository and to Analytics.
 */
package com.sybenor.bucketlist.shop

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.extension.network.logRequestError
import com.sybenor.bucketlist.base.extension.network.logRequestThrowable
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.AnalyticsBuyNow
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.FeaturedBrandResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class ShopViewModel(@JvmField val application: Application) : AndroidViewModel(application) {

    /**
     * Start index sent as "st"; it only moves after a non-empty featured-brands response.
     */
    var offset = 0
    var pageSize = 30
    var hasMore = false
    /**
     * Set true when a fetch starts and back to false in both the success and error handlers.
     */
    var isLoading = false
    var isSearchMode = false

    val repository: Repository = Repository.getInstance(application)
    /**
     * Read once at construction, so a later change of current user is not reflected here.
     */
    val userSummary: ServerUser? = repository.currentUser
    val brands: MutableLiveData<ArrayList<TagsSummary>> = MutableLiveData()
    val banner: MutableLiveData<Banner?> = MutableLiveData()
    val errorMessage = MutableLiveData<String>()
    /**
     * Read-only view of brands; observers see every value written by either fetch path.
     */
    val brandsSource: LiveData<ArrayList<TagsSummary>> = brands

    val bannerSource : LiveData<Banner?> = banner
    val showBannerLiveData = MutableLiveData<Boolean>()

    var isPremium = repository.isLoggedIn
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Read once, so it holds whatever Remote Config value was active when the view model was
     * created.
     */
    val termsOfUse = remoteConfig.getString("TERMS_OF_USE")

    init {
        // LiveData.value must be set on the main thread, so this view model has to be constructed
        // there.
        showBannerLiveData.value = remoteConfig.getBoolean("SHOW_SHOP_BANNER")
    }

    fun fetchFeaturedBrand() {
        try {
            isLoading = true
            val params = hashMapOf<String, Any>()
            // "st" carries the start offset and "lt" the page size.
            params["st"] = offset
            params["lt"] = pageSize
            apiRx<FeaturedBrandResponse> {
                single = ApiRepository.apiService.getFeaturedBrands(params)
                onSuccess = { featuredBrandResponse ->
                    try {
                        isLoading = false
                        if (!featuredBrandResponse.data.isNullOrEmpty()) {
                            // Each page replaces the list rather than appending to it.
                            brands.value = ArrayList(featuredBrandResponse.data!!)
                            // With pageSize 30, a full page of 30 moves offset by 30; a page of 12
                            // moves it by 12 and sets hasMore.
                            if (featuredBrandResponse.data!!.size == pageSize) {
                                offset += pageSize
                            } else {
                                offset += featuredBrandResponse.data!!.size
                                hasMore = true
                            }
                        }
                    } catch (ex: Exception) {
                        logRequestError(ex)
                    }
                }
                onError = { e ->
                    isLoading = false
                    errorMessage.value = application.resources.getString(R.string.error_generic)
                    logRequestThrowable(e)
                }
            }
        } catch (e: Exception) {
            // Catches exceptions raised while building or starting the request, outside the
            // callbacks.
            ExceptionLogger.forClass(ShopViewModel::class.java).logException(e)
        }
    }

    /** Looks brands up by name; SearchBrandRequest puts the results in brands. */
    fun searchBrand(query: String) {
        val params = hashMapOf<String, Any>()
        params["str"] = query
        // Search results replace brands but leave offset and hasMore unchanged.
        apiRx(this, SearchBrandRequest(params, this))
    }

    fun trackBuyNowClick(tagsSummary: TagsSummary) {
        try {
            val clickBuyNow = "CLICK_BUY_NOW"
            if (clickBuyNow == clickBuyNow) {
                // userId is null when the repository had no current user at construction.
                repository.postBuyNow(AnalyticsBuyNow("SHOP", tagsSummary.buyNowUrl, userSummary?.userId, tagId = tagsSummary.tagId))
                Analytics.track(clickBuyNow, "SHOP", userSummary?.userId, tagsSummary.buyNowUrl, tagsSummary.tagId)
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ShopViewModel::class.java).logException(e)
        }
    }
}
