/*
 * Loads shop, product, brand, category, banner and wishlist data from the server and publishes the
 * results and the loading and error state through MutableLiveData for screens to observe. Each
 * fetch method builds request parameters and passes them to requestInViewModel, either with inline
 * success and error lambdas or with a request object that receives this view model and writes
 * results back into it. Mutable fields such as queryParams, shopProduct, appliedFilter and
 * productList are reused from call to call, so each request sees whatever earlier calls left in
 * them. trackEvent sends each user action both to the analyticsEvents LiveData and to Analytics.
 */
package com.sybenor.bucketlist.product

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.callSingle
import com.sybenor.bucketlist.base.extension.network.enqueueSingle
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.CatSubcat
import com.sybenor.bucketlist.models.server.CatSubcatResponse
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.models.server.CollectionImage
import com.sybenor.bucketlist.models.server.FilterListResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newShop.Collection
import com.sybenor.bucketlist.newShop.NewShopFilter
import com.sybenor.bucketlist.newShop.Pagination
import com.sybenor.bucketlist.newShop.ShopProduct
import com.sybenor.bucketlist.newShop.ShopProductResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Extends AndroidViewModel so the Application is available at construction to obtain the
 * Repository singleton.
 */
class ProductViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created once with the view model; user and isLoggedIn below are read from it during
     * construction.
     */
    val repository = Repository.getInstance(application)
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Holds the list last published from a response; productList is the ArrayList placed into it.
     */
    val products = MutableLiveData<ArrayList<Product>>()
    val brands = MutableLiveData<ArrayList<TagsSummary>>()
    val categories = MutableLiveData<ArrayList<CatSubcat>>()
    val bannerImage = MutableLiveData<CollectionImage>()
    val filteredProducts = MutableLiveData<ArrayList<Product>>()
    val filterResponse = MutableLiveData<FilterListResponse>()
    val brandLoading = MutableLiveData<Boolean>()
    val dataPublic = MutableLiveData<Any>()
    /**
     * Private so that only this class sets it; it is set to true just before the product list is
     * emptied or replaced, and observers read it through productsClearedPublic.
     */
    private val productsCleared = MutableLiveData<Boolean>()
    private val errorMessage = MutableLiveData<String>()
    val progress = MutableLiveData<Boolean>()
    val error = MutableLiveData<Boolean>()
    val analyticsEvents = MutableLiveData<List<String>>()
    val shopFilter = MutableLiveData<NewShopFilter>()
    val refreshed = MutableLiveData<Boolean>()
    /**
     * These vals and the other *Live and *Public fields below point to the same MutableLiveData
     * objects declared above, not to copies, so a value set on products is seen by observers of
     * productsLive and productsPublic too.
     */
    val productsLive = products
    val productsPublic = products
    val filteredProductsLive = filteredProducts
    val filterResponseLive = filterResponse
    val brandsLive = brands
    val bannerImageLive = bannerImage
    val brandLoadingLive = brandLoading
    val brandLoadingPublic = brandLoading
    val dataLive = dataPublic
    val errorLive = error
    val analyticsEventsLive = analyticsEvents
    val categoriesLive = categories
    val shopFilterLive = shopFilter
    val refreshedLive = refreshed
    val refreshedPublic = refreshed
    val filterPublic = shopFilter
    val categoriesPublic = categories
    val bannerPublic = bannerImage
    val errorPublic = error
    val eventsPublic = analyticsEvents
    val brandsPublic = brands
    val filterListPublic = filterResponse

    /**
     * Read once when the view model is created and not refreshed by any method here; trackEvent
     * calls repository.getCurrentUser() again in most branches but uses this field for
     * WISH_LIST_PRODUCT.
     */
    var user: ServerUser? = repository.getCurrentUser()
    val isLoggedIn = repository.isLoggedIn
    var productList = arrayListOf<Product>()
    var banners: ArrayList<Banner>? = null
    var filterList: FilterListResponse? = null
    val errorMessageLive = errorMessage
    val progressLive = progress
    var selectedBrands = ""
    var selectedSubCats = ""
    var selectedGender = ""
    var searchQuery = ""
    var hasMorePages = false
    var canLoadMore = true
    var canRefresh = true
    val productsClearedPublic = productsCleared
    var pageCount: Int? = null
    /**
     * Copied into shopProduct.filter before every shop-products request, so it must be set before
     * the fetch is called.
     */
    var appliedFilter = NewShopFilter()
    var pendingFilter = NewShopFilter()

    /**
     * Changed in place by each request, which overwrites its filter and pagination, so its state
     * carries over between calls.
     */
    var shopProduct: ShopProduct = ShopProduct()
    var collection: Collection = Collection()
    /**
     * A getter, so it returns whatever shopProduct holds at the moment of access, including after
     * a reassignment.
     */
    val shopProductRequest get() = shopProduct
    var isSearching = false

    var pageTitle: String = ""

    /**
     * Empties the same ArrayList that products may already hold, so observers holding that list
     * see it empty without a new products emission; productsCleared signals the change.
     */
    fun clearProductList() {
        productList?.clear()
        productsCleared.value = true
    }

    /**
     * Shared by getShopProductsV2, getShopProducts and getFilterShopProductData and never cleared
     * here, so a "handle" stored by one call is sent again by the later ones.
     */
    var queryParams = hashMapOf<String, Any>()

    /**
     * Exposes a static entry point that takes the view model explicitly and fills its queryParams
     * and shopProduct before starting the request.
     */
    companion object {
        // Splits the collection handle into the handle and its extra query parameters
        @JvmStatic
        fun getShopProductsV2(viewModel: ProductViewModel, collectionHandle: String?,){
            try {
                // A null handle leaves any "handle" already in queryParams unchanged.
                if (collectionHandle != null) {
                    viewModel.queryParams.apply {
                        // With a '?' the handle is split into the handle part and a parameter
                        // part, and each key and value pair is added to queryParams; without one
                        // the whole string becomes the handle.
                        if (collectionHandle.contains('?')) {
                            val splitParams = collectionHandle.split(*charArrayOf())
                            put("handle", splitParams[0])
                            // If a split yields fewer pieces than the indexes used here, an
                            // IndexOutOfBoundsException is thrown and the catch block below
                            // handles it.
                            splitParams[1].split(*charArrayOf()).forEach {
                                val keyVal = it.split(*charArrayOf())
                                put(keyVal[0], keyVal[1])
                            }
                        } else {
                            put("handle", collectionHandle)
                        }
                    }
                }

                viewModel.queryParams.apply {
                    put("", 0)
                    put("", 10)
                }


                Log.debug("${viewModel.queryParams.size}")

                // Always requests the first page, with offset 0 and page size 10, under the
                // currently applied filter.
                viewModel.shopProduct.apply {
                    filter = viewModel.appliedFilter
                    pagination = Pagination(0,10)
                }
                Utility.serializeToJsonString(viewModel.shopProduct).toRequestBody("application/json; charset=utf-8".toMediaType())

                // Progress is turned on before the request starts; ShopProductsV2Request gets the
                // view model so it can publish the results.
                viewModel.progress.value = true
                requestInViewModel(
                        viewModel,
                        ShopProductsV2Request(viewModel)
                )
            }catch (e:Exception){
                // Any exception while building or starting the request is reported through error
                // and the logger instead of crashing.
                viewModel.error.value = true
                ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
            }
        }
    }

    /**
     * Pages through shop products with the given offset and page size, reusing queryParams, which
     * may still hold a handle from getShopProductsV2, and the shared shopProduct.
     */
    fun getShopProducts(offset:Int, pagination:Int) {
        try {
            queryParams.apply {
                put("", offset)
                put("", pagination)
            }


            Log.debug("${queryParams.size}")

            shopProduct.apply {
                filter = appliedFilter
                this.pagination = Pagination(offset,pagination)
            }
            Utility.serializeToJsonString(shopProduct).toRequestBody("application/json; charset=utf-8".toMediaType())
            progress.value = true
            // The success and error handlers receive both the view model and this request builder.
            requestInViewModel<ShopProductResponse>(this) {
                single = ApiRepository.getShopProducts(queryParams)
                onSuccess = ShopProductsSuccess(this@ProductViewModel, this)
                onError = ShopProductsError(this@ProductViewModel, this)
            }
        }catch (e:Exception){
            error.value = true
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Builds a new body on each call instead of using queryParams; a failure here is only logged,
     * and error is not set.
     */
    fun getProductList(offset:Int, pagination:Int) {
        try {
            val requestBody = hashMapOf<String,Any>()
            requestBody[""] = pagination
            requestBody[""] = offset
            // ProductListRequest receives the view model so it can write the resulting list back.
            requestInViewModel(
                this,
                ProductListRequest(requestBody,this)
            )
        }catch (e:Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Takes pagination before offset, the reverse of the other methods, and has no try/catch and
     * no progress handling.
     */
    fun getProductListByBrand(brandId:String, pagination: Int, offset:Int) {

        val requestBody = hashMapOf<String,Any>()
        requestBody["filter_by_manufacturer"] = brandId
        requestBody[""] = offset
        requestBody[""] = pagination
        // callSingle gets only a success block. A non-empty result replaces productList with a new
        // copy and publishes it; a null list does nothing.
        ApiRepository.getShopProducts(requestBody).callSingle { productListResponse: ShopProductResponse ->
            productListResponse.data.productList?.let {
                if (it.isNotEmpty()) {
                    val data = ArrayList(it)
                    productList = data
                    this.products.value = productList
                } else {
                    // An empty page counts as an error only for the first page. With offset 20 and
                    // no items, the list already shown stays unchanged.
                    if (offset == 0) {
                        error.value = true
                    }
                }
            }
        }
    }

    /**
     * Builds a filtered product-list request; each optional filter is sent only when its string is
     * non-empty. With an empty brand list, a sub-category list of "12" and an empty gender, only
     * sub_category_id is added.
     */
    fun getProductFilterList(offset:Int, pagination:Int, selectedBrandList:String, selectedSubCatList:String, genderId:String) {
        try {
            val requestBody = hashMapOf<String,Any>()
            requestBody.apply {
                put("", pagination)
                put("", offset)
            }

            if (selectedSubCatList.isNotEmpty() && selectedSubCatList.isNotEmpty()){
                requestBody["sub_category_id"] = selectedSubCatList
            }

            if (selectedBrandList.isNotEmpty() && selectedBrandList.isNotEmpty()){
                requestBody["brand_id"] = selectedBrandList
            }

            if (genderId.isNotEmpty() && genderId.isNotEmpty()){
                requestBody["gender_id"] = genderId
            }


            requestInViewModel(
                this,
                ProductListRequest(requestBody, this)
            )
        }catch (e:Exception){
            // Unlike the other methods, an exception here is shown through errorMessage rather
            // than logged.
            errorMessage.value = e.message
        }
    }

    /**
     * Sends the shared queryParams with the new page bounds; the filter stored in shopProduct
     * comes from appliedFilter.
     */
    fun getFilterShopProductData(mFilter: NewShopFilter, offset:Int, pagination:Int){
        try {
            queryParams.apply {
                put("", offset)
                put("", pagination)
            }


            shopProduct.apply {
                filter = appliedFilter
                this.pagination = Pagination(offset,pagination)
            }
            Utility.serializeToJsonString(shopProduct).toRequestBody("application/json; charset=utf-8".toMediaType())

            requestInViewModel<ShopProductResponse>(
                this,
                {
                    single = ApiRepository.getShopProducts(queryParams)
                    // productsCleared is set before the new list is published, so observers can
                    // reset their display before the replacement arrives. A null list leaves
                    // everything as it was.
                    onSuccess = { response ->
                        val list = response.data.productList
                        list?.let {
                            productsCleared.value = true
                            productList = ArrayList(it)
                            this@ProductViewModel.products.value = productList
                        }
                    }
                    // On failure, progress is turned off and the server message is published to
                    // errorMessage.
                    onError = { response ->
                        progress.value = false
                        errorMessage.value = response.message
                    }
                }
            )
        }catch (e: Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Fetches the handle's details first, and only inside that callback requests the banner image,
     * so the collection id is known before the second call.
     */
    fun getBannerImage(handle:String){
        var handleValue = handle
        if (handle.contains("?")){
            // Drops everything from the first '?' onward, so "summer?sort=price" becomes "summer".
            handleValue = handle.substring(0 until handleValue.indexOf("?"))
        }
        val requestBody = hashMapOf<String,Any>()
        requestBody["handle"] = handleValue
        ApiRepository.apiService.getHandleDetails(requestBody).enqueueSingle({
            try {

                val imageRequestBody = hashMapOf<String,Any>()
                // Uses only the first result. A null or empty response makes the id null, and
                // toString() turns that into the string "null", which is still sent.
                imageRequestBody["collection_id"] = it?.firstOrNull()?.id.toString()

                // pageTitle changes only when the first result has a non-blank title; otherwise it
                // keeps its earlier value.
                it?.firstOrNull()?.title?.let {title->
                    if (title.isNotBlank()){
                        pageTitle = title
                    }
                }
                // BannerImageCallback receives the view model so it can publish the banner image.
                requestInViewModel(this@ProductViewModel,BannerImageCallback(imageRequestBody, this@ProductViewModel))

            } catch (e: Exception){
                ExceptionLogger.getInstance(this.javaClass).handleException(e)
            }
        })
    }

    /**
     * Loads categories with their subcategories, turning progress on first and off in both
     * handlers.
     */
    fun getCatSubCat() {
        try {
            progress.value = true
            requestInViewModel<CatSubcatResponse>(
                this,
                {
                    single = ApiRepository.apiService.catSubCat
                    onSuccess = { response ->
                        progress.value = false
                        if (response.error == null && response.data.isNotEmpty()) {
                            categories.value = ArrayList(response.data)
                            categories.value = ArrayList(response.data)
                        } else {
                            this@ProductViewModel.error.value = true
                        }
                    }
                    onError =  {
                        this@ProductViewModel.error.value = true
                        progress.value = false
                    }
                }
            )
        }catch (e:Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Builds a new body with a fixed 0 and the given page size, turns progress on, and hands the
     * request to PartnerBrandsListCallback, which receives the view model.
     */
    fun getPartnerBrandsList(pagination: Int) {
        try {
            val requestBody = hashMapOf<String,Any>()
            requestBody[""] = 0
            requestBody[""] = pagination
            progress.value = true
            requestInViewModel(
                this,
                PartnerBrandsListCallback(requestBody, this)
            )
        }catch (e:Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    fun getProductWishlist(offset:Int, pagination:Int) {
        try {
            val requestBody = hashMapOf<String,Any>()
            // When no user is logged in, the !! throws a NullPointerException, which is caught
            // below; the exception is only logged and no request is sent.
            requestBody["userId"] = repository.getCurrentUser()?.userId!!
            requestBody[""] = offset
            requestBody[""] = pagination
            requestInViewModel(
                this,
                WishlistRequest(requestBody,this)
            )
        }catch (e:Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Has no parameters or body; TopProductsSuccess gets the view model to publish the results,
     * while TopProductsError gets only the request builder.
     */
    fun getTopProducts() {
        try {
            requestInViewModel<ProductListResponse>(this) {
                single = ApiRepository.apiService.topProducts
                onSuccess = TopProductsSuccess(this@ProductViewModel, this)
                onError = TopProductsError(this)
            }
        }catch (e:Exception){
            ExceptionLogger.getInstance(ProductViewModel::class.java).handleException(e)
        }
    }

    /**
     * Each known event builds a JSON object with SCREEN_NAME, posts the pair of event name and
     * JSON string to analyticsEvents, and reports the event to Analytics. An unknown or null event
     * does nothing.
     */
    fun trackEvent(event: String?, data: Any?) {
        // Every branch assigns this before reading it, so it is never read while still
        // uninitialized.
        lateinit var jsonObject: JSONObject
        when (event) {
            "SHOW_SCREEN" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("SHOW_SCREEN", jsonObject.toString())
                Analytics.trackEvent("SHOW_SCREEN", "NEW_SHOP")
            }
            "CLICK_BANNER" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_BANNER", jsonObject.toString())
                Analytics.trackEvent("CLICK_BANNER", "NEW_SHOP")
            }
            "CLICK_GENDER_FILTER" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_GENDER_FILTER", jsonObject.toString())
                Analytics.trackEvent("CLICK_GENDER_FILTER", "NEW_SHOP")
            }
            "CLICK_FAQ" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_FAQ", jsonObject.toString())
                Analytics.trackEvent("CLICK_FAQ","NEW_SHOP")
            }
            "CLICK_PRODUCT" -> {
                // data must be a Product here; any other type throws a ClassCastException, which
                // this method does not catch.
                val product = data as Product
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                jsonObject.put("PRODUCT_ID", product.productId)
                analyticsEvents.value =
                    listOf("CLICK_PRODUCT", jsonObject.toString())
                // The user id is looked up fresh from the repository, so it can be null when
                // nobody is logged in.
                Analytics.trackEvent(
                    "CLICK_PRODUCT",
                    "NEW_SHOP",
                    product.productId,
                    this@ProductViewModel.repository.getCurrentUser()?.userId
                )
            }
            "CLICK_WISHLIST" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_WISHLIST", jsonObject.toString())
                // The user id is passed to Analytics only when one exists; otherwise the event is
                // sent without it.
                if (repository.getCurrentUser()?.userId != null) {
                    Analytics.trackEvent(
                        "CLICK_WISHLIST",
                        "NEW_SHOP",
                        repository.getCurrentUser()?.userId
                    )
                } else {
                    Analytics.trackEvent("CLICK_WISHLIST", "NEW_SHOP")
                }
            }
            "WISH_LIST_PRODUCT" -> {
                // data must be a list whose element at index 1 is the product id as a String; a
                // shorter list or another element type throws.
                val keyList = data as List<*>
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                jsonObject.put("PRODUCT_ID", keyList[1] as String)
                analyticsEvents.value =
                    listOf("WISH_LIST_PRODUCT", jsonObject.toString())
                Analytics.trackEvent(
                    "WISH_LIST_PRODUCT",
                    "NEW_SHOP",
                    keyList[1] as String,
                    user?.userId
                )
            }
            "CLICK_BRAND" -> {
                // data must be a TagsSummary, whose tagId is added to the JSON and passed to
                // Analytics.
                val tag = data as TagsSummary
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                jsonObject.put("TAG_ID", tag.tagId)
                analyticsEvents.value =
                    listOf("CLICK_BRAND", jsonObject.toString())
                Analytics.trackEvent("CLICK_BRAND", "NEW_SHOP", tag.tagId)
            }
            "CLICK_ADD_ADDRESS" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_ADD_ADDRESS", jsonObject.toString())
                Analytics.trackEvent("CLICK_ADD_ADDRESS", "NEW_SHOP")
            }
            "APPLY_FILTER" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                // Records the applied filter at the time of the call, and the whole JSON string is
                // also passed to Analytics as the third argument.
                jsonObject.put("SELECTED_FILTER", appliedFilter)
                analyticsEvents.value =
                    listOf("APPLY_FILTER", jsonObject.toString())
                Analytics.trackEvent("APPLY_FILTER", "NEW_SHOP", jsonObject.toString())
            }
            "CLICK_MENU" -> {
                // This is the one branch whose screen name is PROFILE instead of NEW_SHOP.
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PROFILE")
                analyticsEvents.value =
                    listOf("CLICK_MENU", jsonObject.toString())
                Analytics.trackEvent("CLICK_MENU", "PROFILE")
            }
            "CLICK_EDIT" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_EDIT", jsonObject.toString())
                Analytics.trackEvent("CLICK_EDIT", "NEW_SHOP")
            }
            "CLICK_CART" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_CART", jsonObject.toString())
                Analytics.trackEvent("CLICK_CART", "NEW_SHOP")
            }
            "CLICK_CALL" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_CALL", jsonObject.toString())
                Analytics.trackEvent("CLICK_CALL", "NEW_SHOP")
            }
            "CLICK_ORDERS" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_ORDERS", jsonObject.toString())
                Analytics.trackEvent("CLICK_ORDERS","NEW_SHOP")
            }
            "CLICK_PRIVACY_POLICY" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_PRIVACY_POLICY", jsonObject.toString())
                Analytics.trackEvent("CLICK_PRIVACY_POLICY", "NEW_SHOP")
            }
            "CLICK_TERMS_CONDITION" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_TERMS_CONDITION", jsonObject.toString())
                Analytics.trackEvent("CLICK_TERMS_CONDITION", "NEW_SHOP")
            }
            "CLICK_SEARCHBAR" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_SEARCHBAR", jsonObject.toString())
                Analytics.trackEvent("CLICK_SEARCHBAR", "NEW_SHOP")
            }

            "CLICK_SORT_BY_FILTER" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEvents.value =
                    listOf("CLICK_SORT_BY_FILTER", jsonObject.toString())
                Analytics.trackEvent("CLICK_SORT_BY_FILTER", "NEW_SHOP")
            }

            "CLICK_CATEGORY" -> {
                jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                // data is turned into text with toString(), so a null data becomes the string
                // "null".
                jsonObject.put("CATEGORY_ID",data.toString())
                analyticsEvents.value =
                    listOf("CLICK_CATEGORY", jsonObject.toString())
                Analytics.trackEvent("CLICK_CATEGORY", "NEW_SHOP",data.toString())
            }
        }

    }

    /**
     * Unlike the other requests, the callback is built from productId and flag alone, without a
     * reference to this view model.
     */
    fun addProductWishList(flag: String, productId: String?){
        requestInViewModel(this,AddProductWishListCallback(productId, flag))
    }

}
