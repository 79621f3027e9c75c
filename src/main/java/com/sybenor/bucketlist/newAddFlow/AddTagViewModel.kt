/*
 * Serves the add-tag screen. It loads the category list and brand search results through apiRx and
 * publishes them as LiveData, and it records analytics events. Each handled event is posted to
 * analyticsLive as a two-item list of name and JSON payload, and is also sent to
 * Analytics.trackEvent. Failed requests are only logged, so observers keep whatever value they
 * last received.
 */
package com.sybenor.bucketlist.newAddFlow

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.CategoryList
import com.sybenor.bucketlist.models.server.SearchBrandResponse
import com.sybenor.bucketlist.models.server.SearchBrand
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import kotlinx.coroutines.launch
import org.json.JSONObject

class AddTagViewModel(application: Application) : AndroidViewModel(application) {

    var text: String? = null
    /**
     * If this is null or has no current user, USER_ID becomes null. JSONObject.put with a null
     * value removes the key, so the payload then has no USER_ID.
     */
    private val repository: Repository? = Repository.getInstance(application)
    /**
     * Successful fetches replace the contents here, so a repeated fetch posts each category once.
     */
    private val categories = ArrayList<Category>()
    private val categoriesLiveData = MutableLiveData<ArrayList<Category>>()
    private val brandsLiveData = MutableLiveData<ArrayList<SearchBrand>>()
    private val analyticsEvents = MutableLiveData<List<String>>()

    val categoriesLive = categoriesLiveData
    val brandsLive = brandsLiveData
    val analyticsLive = analyticsEvents

    /** The product link of the tag being made (set from the link screen). */
    var productUrl: String? = null

    /**
     * Only four event names are handled and any other name does nothing. extra is turned into text
     * with a template, so a null extra becomes "null". Exceptions are swallowed, so a failed event
     * is dropped without notice.
     */
    fun sendAnalyticsEvents(name: String, extra: Any? = null) {
        try {
            when (name) {
                "SUB_CATEGORY_SELECTED" -> {
                    val jsonPayload: JSONObject = JSONObject().apply {
                        put("SCREEN_NAME", "ADD_TAG")
                        put("SUBCATEGORY_ID", "$extra")
                    }
                    // postValue can be called from any thread, but several posts made before the
                    // main thread runs deliver only the last one.
                    analyticsEvents.postValue(listOf("SUB_CATEGORY_SELECTED", jsonPayload.toString()))

                    Analytics.trackEvent("SUB_CATEGORY_SELECTED", "ADD_TAG", "$extra")
                }
                "CLICK_BTN_DONE" -> {
                    val jsonPayload: JSONObject = JSONObject().apply {
                        put("SCREEN_NAME", "ADD_TAG")
                    }
                    analyticsEvents.postValue(listOf("CLICK_BTN_DONE", jsonPayload.toString()))

                    Analytics.trackEvent("CLICK_BTN_DONE", "ADD_TAG")
                }
                "CATEGORY_SELECTED" -> {
                    val jsonPayload: JSONObject = JSONObject().apply {
                        put("SCREEN_NAME", "ADD_TAG")
                        put("CATEGORY_ID", "$extra")
                    }
                    analyticsEvents.postValue(listOf("CATEGORY_SELECTED", jsonPayload.toString()))

                    Analytics.trackEvent("CATEGORY_SELECTED", "ADD_TAG", "$extra")
                }
                "CLICK_TOOLTIP_SEARCH_BRAND" -> {
                    val jsonPayload: JSONObject = JSONObject().apply {
                        put("SCREEN_NAME", "ADD_TAG")
                        put("USER_ID", repository?.getCurrentUser()?.userId)
                        put("BRAND_ID", "$extra")
                    }
                    analyticsEvents.postValue(listOf("CLICK_TOOLTIP_SEARCH_BRAND", jsonPayload.toString()))

                    Analytics.trackEvent("CLICK_TOOLTIP_SEARCH_BRAND", "ADD_TAG", repository?.getCurrentUser()?.userId, "$extra")
                }
            }
        } catch (e: Exception) {
        }
    }

    fun fetchCategories() {
        // The coroutine only calls a method that does not suspend and sets up the apiRx request,
        // so results come back through its onSuccess block and not here.
        viewModelScope.launch {
            try {
                fetchCategoryListFromServer()
            } catch (e: Exception) {
                ExceptionLogger.getLogger(javaClass).logException(e)
            }
        }
    }

    private fun fetchCategoryListFromServer() {
        try {
            apiRx<CategoryList> {
                single = ApiRepository.apiService.getCategoryList()
                onSuccess = {
                    Log.debug("\uD83D\uDC7B " + it.data)
                    categories.clear()
                    categories.addAll(ArrayList(it.data))
                    categoriesLiveData.postValue(categories)
                }
                setOnError {
                    Log.debug("error \uD83D\uDC7B " + it.localizedMessage)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(javaClass).logException(e)
        }
    }

    fun searchBrand(params: HashMap<String, Any?>) {
        apiRx<SearchBrandResponse> {
            single = ApiRepository.apiService.searchBrand(params)
            onSuccess = {
                if (it.error?.errCode == 0 && it.data != null) {
                    brandsLiveData.postValue(ArrayList(it.data!!))
                }
            }
            setOnError {
                Log.debug("error \uD83D\uDC7B " + it.localizedMessage)
            }
        }
    }
}
