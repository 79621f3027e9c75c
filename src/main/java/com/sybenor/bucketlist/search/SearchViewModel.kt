/*
 * Drives the search screen: it starts brand, keyword, product, suggestion, search-all and filtered
 * searches through apiRx and publishes each result on a MutableLiveData that the UI observes. It
 * also records click analytics. searchParams is shared state: searchProduct writes st, lt and str,
 * and getFilterSearchProduct overwrites only st and lt. FilterSearchProductRequest reads the map
 * when it runs, so a filtered page reuses the last product query. Success handlers catch
 * exceptions raised by missing response fields and log them, leaving the affected LiveData
 * unchanged.
 */
package com.sybenor.bucketlist.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.NewSearchBrandResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.SearchAll
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.newShop.Collection
import com.sybenor.bucketlist.newShop.NewShopFilter
import com.sybenor.bucketlist.newShop.ShopProduct
import com.sybenor.bucketlist.newShop.ShopProductResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class SearchViewModel(application: Application) :
    AndroidViewModel(application) {
    // //////////////////////// RESPONSE //////////////////////////////////

    val repository = Repository.getInstance(application)
    /**
     * Written by both searchProduct and FilterSearchProductSuccess. Each success posts a fresh
     * ArrayList that replaces the whole value instead of appending, so a page fetched at st=20
     * replaces the page fetched at st=0.
     */
    val productResults = MutableLiveData<ArrayList<Product>>()
    val searchAllResult = MutableLiveData<SearchAll>()
    val brandResults = MutableLiveData<ArrayList<BrandSummary>>()
    val suggestionKeywords = MutableLiveData<ArrayList<String>>()
    val searchSuggestions = MutableLiveData<SearchSuggestion>()
    /**
     * Each value is a two-element list: the event name, then the event's JSON as a string.
     * trackSearchSession reads index 0.
     */
    val analyticsEvents = MutableLiveData<List<String>>()
    /**
     * Posted only by searchProduct, and only while filterSearchEnabled is true.
     */
    val filterResults = MutableLiveData<NewShopFilter>()

    // /////////////// currentUser ///////////////////

    var currentUser: ServerUser? = repository.getCurrentUser()
    /**
     * Read once when the view model is built.
     */
    val isSignedIn = repository.isLoggedIn

    // ////exposed live data/////////
    val productResultsExposed = productResults
    val brandResultsExposed = brandResults
    val spareLiveData = MutableLiveData<Any>()
    val filterResultsExposed = filterResults
    val spareLiveDataTwo = MutableLiveData<Any>()
    val searchAllResultExposed = searchAllResult
    val keywordsExposed = suggestionKeywords
    val searchSuggestionsExposed = searchSuggestions
    val analyticsEventsExposed = analyticsEvents
    val spareLiveDataThree = MutableLiveData<Any>()


    /**
     * Replaced by searchKeywordSuggestion on success. Only keywordSuggestions is posted;
     * relatedKeywords is just stored.
     */
    var keywordSuggestions = arrayListOf<String>()
    var relatedKeywords = arrayListOf<Product>()
    var isFirstSearch: Boolean = true
    var isFirstBrandSearch: Boolean = true
    var isFirstProductSearch: Boolean = true
    var isFirstSuggestionSearch: Boolean = true
    var isFirstBrandsSearch: Boolean = true
    var isFirstOfferSearch: Boolean = true

    /** One id for this search session, sent with each tracked search event. */
    val searchId: String = java.util.UUID.randomUUID().toString()
    var pendingFilter = NewShopFilter()
    /**
     * searchProduct overwrites this whenever a response carries a filter, even when
     * filterSearchEnabled is false.
     */
    var appliedFilter = NewShopFilter()
    var selectedProduct = ShopProduct()
    var shopCollections = Collection()
    /**
     * Shared by searchProduct, getFilterSearchProduct and FilterSearchProductRequest. Any other
     * keys already in the map are sent along with st, lt and str.
     */
    var searchParams = hashMapOf<String, Any>()
    var filterSearchEnabled = false


    /**
     * Parameter order is limit, then start. The params map is built fresh on each call and never
     * touches searchParams. Exceptions thrown while the request is being set up are swallowed by
     * the outer catch.
     */
    fun searchBrand(limit: Int, start: Int, query: String) {
        try {
            val params = hashMapOf<String, Any>(
                "st" to start,
                "lt" to limit,
                "str" to query
            )

            apiRx<NewSearchBrandResponse> {
                single = ApiRepository.searchBrand(params)
                onSuccess {
                    try {
                        // A null data field throws here, the exception is logged, and brandResults
                        // is left unchanged.
                        brandResults.postValue(ArrayList(it.data!!))
                    } catch (err: Exception) {
                        AppHelpers.logException(this@apiRx, err)
                    }
                }
                onError {
                    AppHelpers.logError(this@apiRx, it)
                }
            }

        } catch (err: Exception) {
        }
    }


    fun searchKeywordSuggestion(query: String) {
        try {
            val params = hashMapOf<String, Any>(
                "str" to query
            )
            apiRx<SearchSuggestionKeywordResponse> {
                single = ApiRepository.apiService.getKeywordSuggestions(params)
                onSuccess {
                    try {
                        // Both lists must be non-null. If searchKeywords is present but
                        // productList is null, keywordSuggestions has already been replaced when
                        // the throw happens, but nothing is posted.
                        keywordSuggestions = ArrayList(it.data?.searchKeywords!!)
                        relatedKeywords = ArrayList(it.data?.productList!!)
                        suggestionKeywords.postValue(keywordSuggestions)
                    } catch (err: Exception) {
                        AppHelpers.logException(this@apiRx, err)
                    }
                }

                onError {
                    AppHelpers.logError(this@apiRx, it)
                }
            }
        } catch (err: Exception) {
            ExceptionLogger.getLogger(SearchViewModel::class.java).logException(err)
        }
    }


    /**
     * Parameter order is limit, then start, the reverse of getFilterSearchProduct. The query stays
     * in searchParams, so a later filtered page reuses it.
     */
    fun searchProduct(limit: Int, start: Int, query: String) {
        try {
            searchParams["st"] = start
            searchParams["lt"] = limit
            searchParams["str"] = query
            apiRx<ShopProductResponse> {
                single = ApiRepository.apiService.searchProduct(searchParams)
                onSuccess {
                    try {
                        // The filter is applied before productList is checked, so a response with
                        // a filter but a null productList still updates appliedFilter and may post
                        // filterResults, while products stay unchanged.
                        if (it.data.filter != null) {
                            appliedFilter = it.data.filter!!
                            if (filterSearchEnabled) {
                                filterResults.postValue(it.data.filter)
                            }

                        }

                        // The title is read but not used yet.
                        if (it.data.title != null) {
                        }
                        productResults.postValue(ArrayList(it.data.productList!!))
                    } catch (err: Exception) {
                        AppHelpers.logException(this@apiRx, err)
                    }
                }

                onError {
                    AppHelpers.logError(this@apiRx, it)
                }
            }

        } catch (err: Exception) {
        }
    }

    /**
     * Hands a request object to apiRx instead of configuring an inline block, and returns whatever
     * apiRx returns.
     */
    fun searchSuggestion() = apiRx(SearchSuggestionRequest(this))

    /**
     * Builds a new map holding only "str", so searchParams is not changed.
     */
    fun searchAll(query: String) = apiRx(SearchAllRequest(hashMapOf("str" to query), this))

    /**
     * Loads a page of products for the shared searchParams (query, sort) with the given filter; the
     * results replace productResults.
     */
    fun getFilterSearchProduct(filter: NewShopFilter, start: Int, limit: Int) {
        // Only st and lt are replaced; str stays from the last searchProduct call. Example:
        // searchProduct(20, 0, "shoes") followed by getFilterSearchProduct(f, 20, 20) sends st=20,
        // lt=20 and str="shoes".
        searchParams["st"] = start
        searchParams["lt"] = limit
        apiRx(FilterSearchProductRequest(this))
    }

    /** Tracks the filter in force before a new sort or filter is applied. */
    fun insertEvent(filter: NewShopFilter) {
        // The label is null when sortBy is null, and the user id is null when signed out.
        Analytics.trackEvent("FILTER_STATE", "SEARCH_RESPONSE", filter.sortBy?.toString(), currentUser?.userId)
    }

    /** Sends the latest tracked event of this search session with the session id. */
    fun trackSearchSession(searchId: String) {
        // Returns without tracking if no event has been posted yet. postValue sets the value later
        // on the main thread, so an event posted just before this call may not be visible yet.
        val event = analyticsEvents.value ?: return
        Analytics.trackEvent("SEARCH_SESSION", event[0], searchId, currentUser?.userId)
    }

    //Analytics:

    fun trackSuggestionClick(eventName: String, value: Any?) {
        // Every branch posts a [name, JSON] pair and sends an Analytics event with the screen name
        // "NEW_SEARCH_SUGGESTION". Event names that match no branch do nothing.
        when (eventName) {
            "CLICK_PRODUCT" -> {
                // Throws if value is null or is not a Product.
                val product = value as Product
                val event = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SEARCH_SUGGESTION")
                event.put("PRODUCT_ID", product.productId)
                analyticsEvents.postValue(listOf("CLICK_PRODUCT", event.toString()))
                // This local shadows the property and is read fresh from the repository; the other
                // branches use the cached currentUser.
                val currentUser = repository?.getCurrentUser()
                Analytics.trackEvent("CLICK_PRODUCT", "NEW_SEARCH_SUGGESTION", product.productId, currentUser?.userId)
            }
            "WISH_LIST_PRODUCT" -> {
                // value must be a list with the product id string at index 1. For example,
                // listOf(x, "p42") gives PRODUCT_ID "p42". Anything else throws.
                value as List<*>
                val event = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SEARCH_SUGGESTION")
                event.put("PRODUCT_ID", value[1] as String)
                analyticsEvents.postValue(listOf("WISH_LIST_PRODUCT", event.toString()))
                Analytics.trackEvent("WISH_LIST_PRODUCT", "NEW_SEARCH_SUGGESTION", value[1] as String, currentUser?.userId)
            }
            "CLICK_BRAND" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SEARCH_SUGGESTION")
                // A null value becomes the string "null" in both the JSON and the tracked event.
                event.put("BRAND_ID", value.toString())
                analyticsEvents.postValue(listOf("CLICK_BRAND", event.toString()))
                Analytics.trackEvent("CLICK_BRAND", "NEW_SEARCH_SUGGESTION", value.toString())
            }
            "CLICK_USER" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SEARCH_SUGGESTION")
                event.put("CONTRIBUTOR_ID", value.toString())
                analyticsEvents.postValue(listOf("CLICK_USER", event.toString()))
                // When signed out, the user id argument is left out entirely.
                if(currentUser?.userId==null){
                    Analytics.trackEvent("CLICK_USER", "NEW_SEARCH_SUGGESTION", value.toString())
                }else{
                    Analytics.trackEvent("CLICK_USER", "NEW_SEARCH_SUGGESTION", value.toString(), currentUser?.userId)
                }

            }
            "CLICK_SEARCH_KEYWORD" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SEARCH_SUGGESTION")
                event.put("SEARCH_KEYWORD", value.toString())
                analyticsEvents.postValue(listOf("CLICK_SEARCH_KEYWORD", event.toString()))
                Analytics.trackEvent("CLICK_SEARCH_KEYWORD", "NEW_SEARCH_SUGGESTION", value.toString())
            }
        }
    }

    /**
     * Mirrors trackSuggestionClick branch for branch, but with the screen name "SEARCH_RESPONSE".
     */
    fun trackSearchResponseClick(eventName: String, value: Any?) {
        when (eventName) {
            "CLICK_PRODUCT" -> {
                val product = value as Product
                val event = AppHelpers.jsonOf("SCREEN_NAME", "SEARCH_RESPONSE")
                event.put("PRODUCT_ID", product.productId)
                analyticsEvents.postValue(listOf("CLICK_PRODUCT", event.toString()))
                // Same shadowing as the suggestion branch: this branch alone reads the user fresh
                // from the repository.
                val currentUser = repository?.getCurrentUser()
                Analytics.trackEvent("CLICK_PRODUCT", "SEARCH_RESPONSE", product.productId, currentUser?.userId)
            }
            "WISH_LIST_PRODUCT" -> {
                // Expects the same list shape as the suggestion branch: the product id string at
                // index 1.
                value as List<*>
                val event = AppHelpers.jsonOf("SCREEN_NAME", "SEARCH_RESPONSE")
                event.put("PRODUCT_ID", value[1] as String)
                analyticsEvents.postValue(listOf("WISH_LIST_PRODUCT", event.toString()))
                Analytics.trackEvent("WISH_LIST_PRODUCT", "SEARCH_RESPONSE", value[1] as String, currentUser?.userId)
            }
            "CLICK_BRAND" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "SEARCH_RESPONSE")
                event.put("BRAND_ID", value.toString())
                analyticsEvents.postValue(listOf("CLICK_BRAND", event.toString()))
                Analytics.trackEvent("CLICK_BRAND", "SEARCH_RESPONSE", value.toString())
            }
            "CLICK_USER" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "SEARCH_RESPONSE")
                event.put("CONTRIBUTOR_ID", value.toString())
                analyticsEvents.postValue(listOf("CLICK_USER", event.toString()))
                if(currentUser?.userId==null){
                    Analytics.trackEvent("CLICK_USER", "SEARCH_RESPONSE", value.toString())
                }else{
                    Analytics.trackEvent("CLICK_USER", "SEARCH_RESPONSE", value.toString(), currentUser?.userId)
                }
            }
            "CLICK_SEARCH_KEYWORD" -> {
                val event = AppHelpers.jsonOf("SCREEN_NAME", "SEARCH_RESPONSE")
                event.put("SEARCH_KEYWORD", value.toString())
                analyticsEvents.postValue(listOf("CLICK_SEARCH_KEYWORD", event.toString()))
                Analytics.trackEvent("CLICK_SEARCH_KEYWORD", "SEARCH_RESPONSE", value.toString())
            }
        }
    }

}
