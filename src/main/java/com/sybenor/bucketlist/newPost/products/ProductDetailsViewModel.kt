/*
 * Drives a product detail screen: it loads a product, its related and suggested products and the
 * coupons for a variant from the API, runs cart and wishlist requests, builds share text and
 * reports analytics. Each loader sets a private MutableLiveData, and the screen observes the
 * public aliases of those same objects. getProductDetails is the entry point; it fills product,
 * productId, brandId, productVariants and options, then calls generateShareText, which reads those
 * fields. shareText may be filled only after the short dynamic link completes, so it can still be
 * null when productData fires. Most calls catch their own exceptions and log them instead of
 * throwing.
 */
package com.sybenor.bucketlist.newPost.products

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.models.server.AddWishListResponse
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.OfferForVariant
import com.sybenor.bucketlist.models.server.OfferForVariantResponse
import com.sybenor.bucketlist.models.server.Options
import com.sybenor.bucketlist.models.server.PincodeErrorResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductDetailResponse
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.models.server.ProductVariants
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.Collections

/**
 * Keeps the state for one product screen; the public LiveData fields below are the only signals
 * observers get, besides the plain vars that callers read directly.
 */
class ProductDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context, so the view model holds no Activity; only the Branch add-to-cart
     * event uses it.
     */
    private val context = application.applicationContext
    val repository = Repository.getInstance(application)
    /**
     * Read once at construction; updateUser saves to the repository but does not change this
     * field, so trackEvent's USER_ID values come from this snapshot.
     */
    var currentUser: ServerUser? = repository.getCurrentUser()
    /**
     * Captured once, while generateShareText asks the repository again each time it runs.
     */
    val isLoggedIn = repository.isLoggedIn()
    /**
     * The flag read in generateShareText picks between a plain share link and a Firebase short
     * dynamic link.
     */
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Null until generateShareText succeeds, and with the dynamic-link path it is set
     * asynchronously after productData has already been published.
     */
    var shareText: String? = null
    /**
     * productLiveData carries the full load from getProductDetails, while productDetailLiveData
     * carries only getProductDetailsV2 results and touches no other state.
     */
    private val productLiveData = MutableLiveData<Product>()
    private val productDetailLiveData = MutableLiveData<Product>()
    /**
     * Set to true only when the cart request returns errCode 0; no false value is ever posted
     * here.
     */
    private val addedToCartLiveData = MutableLiveData<Boolean>()
    /**
     * Set true when a request starts; the detail, cart and V2 success paths set it back to false.
     */
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val selectedVariantLiveData = MutableLiveData<ProductVariants>()
    /**
     * Each value is a two-item list: the event name, then the JSON payload text built in
     * trackEvent.
     */
    private val analyticsLiveData = MutableLiveData<List<String>>()
    private val couponsLiveData = MutableLiveData<List<OfferForVariant>>()
    /**
     * Filled only by fetchCityFromPinCode with the error object from the pincode response.
     */
    private val errorLiveData = MutableLiveData<Error>()
    private val suggestedProductsLiveData = MutableLiveData<ArrayList<Product>>()
    private val relatedProductsLiveData = MutableLiveData<ArrayList<Product>>()
    /**
     * Set true when the related or suggested product request fails.
     */
    private val productsFailedLiveData = MutableLiveData<Boolean>()

    /**
     * Set from a successful getProductDetails response; generateShareText, trackEvent and
     * fetchProductDetails read it.
     */
    var product: Product? = null
    /**
     * Supplies the post id and target date for the no-argument addProductToWishlist.
     */
    var feed: Feed? = null
    /**
     * Each public field is the same object as its private counterpart, so a value set through
     * either name reaches the same observers.
     */
    val productData: MutableLiveData<Product> = productLiveData
    val productDetailData: MutableLiveData<Product> = productDetailLiveData
    val addedToCartData: MutableLiveData<Boolean> = addedToCartLiveData
    val emptyData = MutableLiveData<Any?>()
    val loadingData: MutableLiveData<Boolean> = loadingLiveData
    val errorData: MutableLiveData<Error> = errorLiveData
    val couponsData: MutableLiveData<List<OfferForVariant>> = couponsLiveData
    val variantData = selectedVariantLiveData
    val analyticsData: MutableLiveData<List<String>> = analyticsLiveData
    val suggestedData: MutableLiveData<ArrayList<Product>> = suggestedProductsLiveData
    val relatedData: MutableLiveData<ArrayList<Product>> = relatedProductsLiveData

    /**
     * Stored only after a detail response with data, so fetchProductDetails does nothing until a
     * first load has succeeded.
     */
    var productId: String? = null
    var brandId: String? = null
    var loaded = false

    /**
     * Replaced with new empty lists at the start of each detail response, so a reload never
     * appends to the previous product's variants or options.
     */
    var productVariants = ArrayList<ProductVariants?>()
    var options = ArrayList<Options?>()

    /**
     * Fetches a product by pId and, on success, stores it with pId and bId, copies its variants
     * and options, rebuilds the share text and then publishes the product.
     */
    fun getProductDetails(pId: String, bId: String) {
        try {
            // The success and error blocks both clear this flag, so the screen's spinner ends
            // whether or not the request succeeds.
            loadingLiveData.value = true
            apiRx<ProductDetailResponse> {
                request = ApiRepository.apiService.getProductById(pId)
                success = { response ->
                    try {
                        loadingLiveData.value = false
                        // Cleared even when response.data turns out to be null, which leaves both
                        // lists empty and publishes nothing.
                        options = ArrayList()
                        productVariants = ArrayList()
                        if (response.data != null) {
                            // These three are set before generateShareText runs, since it builds
                            // the link from productId and brandId and the message from product.
                            product = response.data
                            productId = pId
                            brandId = bId
                            // A null variants or options list from the server leaves the matching
                            // list empty instead of throwing.
                            if (response.data?.productVariants !=
                                null) productVariants.addAll(ArrayList(response.data!!.productVariants!!))
                            if (response.data?.options != null) options.addAll(ArrayList((response.data!!.options!!)))
                            // With the plain-link path shareText is ready before productLiveData
                            // fires; with the dynamic-link path it arrives later.
                            generateShareText()
                            response.data?.let { productLiveData.value = it }
                        }
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                // A failed request logs the throwable and leaves product and the lists as they
                // were.
                error = { throwable ->
                    loadingLiveData.value = false
                    AppHelpers.logError(this, throwable)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Logs a Branch add-to-cart event with quantity "1" first, so the event is recorded even when
     * the cart request later fails.
     */
    fun addProductToCart(product: Product) {
        try {
            loadingLiveData.value = true
            // Throws if product is null or quantity is not a number; the outer catch then logs it
            // and the cart request is never sent.
            logBranchAddToCart(product, "1")
            apiRx<Error> {
                request = ApiRepository.addToCart(product)
                // A response with a nonzero errCode ends the loading state but posts nothing to
                // addedToCartData.
                success = { response ->
                    loadingLiveData.value = false
                    if (response.errCode == 0) {
                        addedToCartLiveData.value = true
                    }
                }
                error = { throwable ->
                    loadingLiveData.value = false
                    AppHelpers.logError(this, throwable)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Sends the current feed and user as a JSON body to the wishlist endpoint; the result is only
     * logged.
     */
    fun addProductToWishlist() {
        try {
            val user = repository.getCurrentUser()
            val jsonObject = JSONObject()
            // Android's JSONObject.put removes a key when given null, so with no feed or no user
            // those keys are left out of the body, not sent as nulls.
            jsonObject.put("postId", feed?.feedId)
            jsonObject.put("targetDate", feed?.targetDate)
            jsonObject.put("displayName", user?.displayName)
            jsonObject.put("uimage", user?.propicUrl)
            val jsonString = jsonObject.toString()
            // OkHttp turns the JSON text into a request body with this media type.
            val jsonMediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = jsonString.toRequestBody(jsonMediaType)
            apiRx<AddWishListResponse> {
                request = ApiRepository.apiService.addProductToWishList(requestBody)
                onSuccess { response -> Log.log(response.toString()) }
                onError { throwable -> Log.log("👺" + throwable.message) }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Adds the product to the wishlist with id wishListId; success is ignored and failure only
     * logged.
     */
    fun addProductToWishlist(productId: String?, wishListId: Int) {
        try {
            apiRx<AddWishListResponse> {
                request = ApiRepository.updateWishList(productId, wishListId)
                onSuccess { }
                error = { throwable -> AppHelpers.logError(this, throwable) }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Looks up a pincode; the response's error object is what the screen receives.
     */
    fun fetchCityFromPinCode(pincode: String?) {
        try {
            val map = HashMap<String, Any?>()
            map["pincode"] = pincode
            apiRx<PincodeErrorResponse> {
                request = ApiRepository.apiService.getPincodeCity(map)
                // The error field is asserted non-null, and whatever the server returned is
                // published to errorData, including when the lookup succeeds.
                success = { response -> errorLiveData.value = response.error!! }
                error = { throwable -> AppHelpers.logError(this, throwable) }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Builds the share link from productId, brandId and a userId query value, then sets shareText
     * to the product message plus either that link or a short dynamic link.
     */
    fun generateShareText() {
        try {
            val shareLink: String
            // Logged-in users get their own id in the link; otherwise a new value from
            // Utility.generateUUID is used, so each call gives anonymous users a different link.
            if (repository.isLoggedIn()) {
                // If a logged-in user has no userId this throws, the outer catch logs it, and
                // shareText keeps its previous value.
                repository.getCurrentUser()?.userId!!
                shareLink = "https://shop.acme.example/product/" + productId + "/" + brandId + "?userId=" + repository.getCurrentUser()?.userId
            } else {
                shareLink = "https://shop.acme.example/product/" + productId + "/" + brandId + "?userId=" + Utility.generateUUID()
            }
            // With a null product or name, Kotlin's nullable string concatenation puts the text
            // null at the start of the message.
            val message: String = (product?.productName + ". Click here to see the product on Acme: ")

            // When the flag reads false, which is also Firebase Remote Config's default for a key
            // with no value, the short dynamic link is built; when true, the plain link is used.
            if (!remoteConfig.getBoolean("ENABLE_SHARE_DYNAMIC_LINK")) {
                // The analytics source follows the same rule as the link: the user id when logged
                // in, otherwise a fresh UUID.
                val parameters = if (repository.isLoggedIn()) {
                    DynamicLink.GoogleAnalyticsParameters.Builder().setCampaign("android_growth")
                        .setSource(repository.getCurrentUser()?.userId!!).build()
                } else {
                    DynamicLink.GoogleAnalyticsParameters.Builder().setCampaign("android_growth")
                        .setSource(Utility.generateUUID()).build()
                }

                // The share text is filled in once the short link has been built
                FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLink(Uri.parse(shareLink))
                    .setDomainUriPrefix("https://links.acme.example")
                    .setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder("com.acme.bucketlist")
                            .setMinimumVersion(125)
                            .setFallbackUrl(Uri.parse(product?.productUrl))
                            .build()
                    )
                    .setIosParameters(
                        DynamicLink.IosParameters.Builder("com.acme.shop")
                            .setAppStoreId("APP_STORE_ID")
                            .setMinimumVersion("1.0")
                            .build()
                    )
                    .setGoogleAnalyticsParameters(parameters)
                    .setSocialMetaTagParameters(
                        DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle("Acme - Shop Socially")
                            .setDescription(message + shareLink)
                            .build()
                    )
                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnCompleteListener(object : OnCompleteListener<ShortDynamicLink> {
                        override fun onComplete(task: Task<ShortDynamicLink>) {
                            try {
                                // Until this callback runs shareText is unchanged, so a share
                                // started before then sees null or the previous product's text.
                                if (task.isSuccessful && task.result != null) {
                                    val shortLink = task.result?.shortLink
                                    shortLink.toString()
                                    // The message is joined with the short link's text form.
                                    shareText = message + shortLink
                                } else {
                                    // A failed link build is only logged, so shareText is not set
                                    // by this call.
                                    ExceptionLogger.forClass(javaClass).log(task.exception)
                                }
                            } catch (e: Exception) {
                                ExceptionLogger.forClass(javaClass).log(e)
                            }
                        }
                    })
            } else {
                // Uses the long link directly and sets shareText synchronously.
                shareText = message + shareLink
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Fetches the same product endpoint as getProductDetails but only publishes the result to
     * productDetailData, leaving product, the lists and shareText unchanged.
     */
    fun getProductDetailsV2(productId: String) {
        try {
            val params: MutableMap<String?, Any?> = HashMap()
            params["product_id"] = productId
            loadingLiveData.value = true
            apiRx<ProductDetailResponse> {
                request = ApiRepository.apiService.getProductById(productId)
                success = { response ->
                    try {
                        loadingLiveData.value = false
                        // A response without data only clears the loading state.
                        if (response.data != null) productDetailLiveData.value = response.data!!
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                error = { throwable -> AppHelpers.logError(this, throwable) }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Requests the coupons for one variant and publishes the result list to couponsData.
     */
    fun getCouponsForVariant(variantId: String) {
        val map = HashMap<String, Any?>()
        map["variant_id"] = variantId
        apiRx<OfferForVariantResponse> {
            request = ApiRepository.apiService.getCouponsForVariant(map)
            // The result is published as given, so a null result reaches observers as null.
            success = { response -> couponsLiveData.value = response.result }
            error = { throwable -> AppHelpers.logError(this, throwable) }
        }
    }

    /**
     * Publishes the variant the user picked to variantData; nothing else is recalculated here.
     */
    fun setSelectedVariant(variants: ProductVariants) {
        selectedVariantLiveData.value = variants
    }

    // Publishes the event with its JSON payload and reports it to Analytics
    fun trackEvent(eventName: String, value: Any?) {
        // Each branch builds a JSON object starting from a screen-name entry, adds ids for that
        // event, posts the name and JSON pair to analyticsData and calls Analytics.trackEvent.
        // CLICK_BUY_NOW and unknown names do nothing.
        when (eventName) {
            "SHOW_SCREEN" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                analyticsLiveData.value = listOf("SHOW_SCREEN", jsonObject.toString())
                Analytics.trackEvent("SHOW_SCREEN", "PRODUCT_DETAILS")
            }

            "SCROLL_PRODUCT_IMAGES", "CLICK_VARIANT" -> {
                // Both event names are posted and tracked under CLICK_VARIANT, so they cannot be
                // told apart downstream.
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("CLICK_VARIANT", jsonObject.toString())

                // A user id is passed as a fourth argument only when one exists; otherwise the
                // three-argument call is used.
                if (currentUser?.userId != null) {
                    Analytics.trackEvent(
                        "CLICK_VARIANT",
                        "PRODUCT_DETAILS",
                        product?.productId,
                        currentUser?.userId
                    )
                } else {
                    Analytics.trackEvent(
                        "CLICK_VARIANT",
                        "PRODUCT_DETAILS",
                        product?.productId
                    )
                }
            }

            "SHARE_PRODUCT" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("SHARE_PRODUCT", jsonObject.toString())

                Analytics.trackEvent(
                    "SHARE_PRODUCT", "PRODUCT_DETAILS", product?.productId,
                    repository.getCurrentUser()?.userId
                )
            }

            "WISH_LIST_PRODUCT" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("WISH_LIST_PRODUCT", jsonObject.toString())

                Analytics.trackEvent(
                    "WISH_LIST_PRODUCT", "PRODUCT_DETAILS", product?.productId,
                    currentUser?.userId
                )
            }

            "CLICK_BUY_NOW" -> {
            }

            "CLICK_FEED" -> {
                // value must be a FeedSummary here; any other type, or null, throws
                // ClassCastException, and this method has no catch.
                val feed = value as FeedSummary
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                jsonObject.put("FEED_ID", feed.feedId)
                analyticsLiveData.value = listOf("CLICK_FEED", jsonObject.toString())

                Analytics.trackEvent(
                    "CLICK_FEED", "PRODUCT_DETAILS", repository.getCurrentUser()?.userId, feed.toString(),
                    feed.feedId
                )
            }

            "SHARE_BRAND" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                // value is the brand id; a null value becomes the text null through Kotlin's
                // Any?.toString.
                jsonObject.put("BRAND_ID", value.toString())
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("SHARE_BRAND", jsonObject.toString())

                Analytics.trackEvent(
                    "SHARE_BRAND", "PRODUCT_DETAILS", value.toString(),
                    repository.getCurrentUser()?.userId
                )
            }

            "CLICK_FOLLOW" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                jsonObject.put("BRAND_ID", product?.brandDetails?.brandId)
                analyticsLiveData.value = listOf("CLICK_FOLLOW", jsonObject.toString())

                // value goes in as text, and the brand id comes from the loaded product, not from
                // value.
                Analytics.trackEvent(
                    "CLICK_FOLLOW", "PRODUCT_DETAILS", repository.getCurrentUser()?.userId,
                    value.toString(), product?.brandDetails?.brandId
                )
            }

            "CLICK_CART" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                analyticsLiveData.value = listOf("CLICK_CART", jsonObject.toString())

                Analytics.trackEvent(
                    "CLICK_CART", "PRODUCT_DETAILS"
                )
            }

            "CLICK_ADD_CART" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("PRODUCT_ID", product?.productId)
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("CLICK_ADD_CART", jsonObject.toString())

                Analytics.trackEvent(
                    "CLICK_ADD_CART", "PRODUCT_DETAILS", product?.productId,
                    repository.getCurrentUser()?.userId
                )
            }

            "CLICK_BRAND" -> {
                val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                jsonObject.put("BRAND_ID", value.toString())
                jsonObject.put("USER_ID", currentUser?.userId)
                analyticsLiveData.value = listOf("CLICK_BRAND", jsonObject.toString())

                Analytics.trackEvent(
                    "CLICK_BRAND", "PRODUCT_DETAILS", value.toString(),
                    repository.getCurrentUser()?.userId
                )
            }

            else -> {
            }
        }
    }

    /**
     * Sends a Branch ADD_TO_CART event for one product, with ids and price stored as custom
     * metadata.
     */
    fun logBranchAddToCart(product: Product?, quantity: String) {
        val buo = BranchUniversalObject()
        val metadata = ContentMetadata()
        // product is asserted non-null here, so a null product throws before any event is built.
        metadata.addCustomMetadata("PRODUCT_ID", product!!.productId)
        // A missing brand or variant is recorded as an empty string rather than left out.
        metadata.addCustomMetadata("BRAND_ID", product.brandDetails?.brandId ?: "")
        metadata.addCustomMetadata("VARIANT_ID", product.variantId ?: "")
        metadata.addCustomMetadata("PRICE", product.discountPrice)
        metadata.productBrand = product.brandDetails?.brandName
        metadata.productName = product.productName
        // quantity is parsed as a number: "1" gives 1.0, and text that is not a number throws
        // NumberFormatException.
        metadata.quantity = quantity.toDouble()
        metadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
        buo.setContentMetadata(metadata)

        // The event carries the single content item above and is logged with the application
        // context.
        val addToCart = BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
        addToCart.addContentItems(buo)
        addToCart.logEvent(context)
    }

    /**
     * Loads products related to productId and publishes a copy of the list to relatedData.
     */
    fun getRelatedProducts(productId: String) {
        try {
            val params = HashMap<String, Any?>()
            params["product_id"] = productId
            loadingLiveData.value = true
            apiRx<ProductListResponse> {
                request = ApiRepository.apiService.getRelatedProducts(params)
                // A response with null data publishes nothing, and the loading flag set above is
                // not cleared in this method.
                success = { response ->
                    response.data?.let { relatedProductsLiveData.value = ArrayList(it) }
                }
                error = { throwable ->
                    productsFailedLiveData.value = true
                    AppHelpers.logError(this, throwable)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Loads suggested products with no parameters and publishes a copy of the list to
     * suggestedData; failure sets productsFailedLiveData.
     */
    fun getSuggestedProducts() {
        try {
            loadingLiveData.value = true
            apiRx<ProductListResponse> {
                request = ApiRepository.apiService.fetchSuggestedProducts()
                success = { response ->
                    response.data?.let { suggestedProductsLiveData.value = ArrayList(it) }
                }
                error = { throwable ->
                    productsFailedLiveData.value = true
                    AppHelpers.logError(this, throwable)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ProductDetailsViewModel::class.java).log(e)
        }
    }

    /**
     * Saves the user through the repository; currentUser in this view model keeps its old value.
     */
    fun updateUser(user: ServerUser?) {
        repository.saveUser(user)
    }

    // The names other screens use for the members above.
    fun addProductToWishlistById(productId: String?, wishListId: Int) = addProductToWishlist(productId, wishListId)

    /**
     * The property productVariants already has a JVM getter named getProductVariants, so this name
     * keeps the two from clashing. Callers get the list with null entries removed.
     */
    @JvmName("productVariantList")
    fun getProductVariants(): List<ProductVariants> = productVariants.filterNotNull()

    /** Reloads the product this view model was given (its id and brand). */
    fun fetchProductDetails() {
        // Does nothing until productId is set. The brand falls back to the product's brand id,
        // then to an empty string; for example, brandId null with a brand id of "b7" on the
        // product reloads with "b7".
        productId?.let { getProductDetails(it, brandId ?: product?.brandDetails?.brandId ?: "") }
    }
}
