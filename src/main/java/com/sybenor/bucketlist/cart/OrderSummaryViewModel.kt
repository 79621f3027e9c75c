/*
 * Holds the order summary screen's state and its calls to the server, each piece in a
 * MutableLiveData with a read-only LiveData getter for the screen. A cart change first copies the
 * matching item id from the cart last shown, sends the change, and on errCode 0 reloads through
 * fetchCartDetails. That reload sends the coupon, coins and payment fields kept here, so they must
 * be set before it runs. Wishlist, suggestions and value props come from apiRx blocks or from
 * request objects given to requestInViewModel. trackEvent sends analytics and also posts each
 * event for the screen.
 */
package com.sybenor.bucketlist.cart

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.AddWishListResponse
import com.sybenor.bucketlist.models.server.ValuePropsResponse
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.models.server.ValueProps
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.CartOperations
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.StringValue
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class OrderSummaryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The application context outlives any screen; logAddToCartEvent passes it when logging Branch
     * events.
     */
    val context: Context = application.applicationContext
    val repository = Repository.getInstance(null)
    /**
     * Last cart returned by fetchCartDetails, stored for empty carts as well, unlike cartLiveData.
     */
    var cart: Cart? = null
    /**
     * Null means no coupon. An empty string marks a removed coupon: the next fetchCartDetails
     * sends is_coupon_removed true and resets this to null, so the removal goes out only on that
     * one fetch.
     */
    var couponId: String? = null
    /**
     * Read once when the view model is created; most trackEvent branches instead ask the
     * repository for the current user each time.
     */
    val user = repository.getCurrentUser()
    /**
     * Updated only for carts with products; an empty cart raises cartEmpty instead and leaves the
     * last value here. addProductToCart and modifyProductQtyInCart look up item ids in this value.
     */
    val cartLiveData = MutableLiveData<Cart>()
    val wishlistProducts = MutableLiveData<ArrayList<Product>>()
    val emptyCartWishlist = MutableLiveData<ArrayList<Product>>()
    val suggestedProducts = MutableLiveData<ArrayList<Product>>()
    /**
     * Set true when a cart or wishlist fetch starts; cleared when it answers, and also by several
     * failure handlers.
     */
    val loading = MutableLiveData<Boolean>()
    val suggestedFailed = MutableLiveData<Boolean>()
    /**
     * Each value is a two-item list: the event name, then the event's JSON as a string.
     */
    val analyticsEvents = MutableLiveData<List<String>>()
    val cartEmpty = MutableLiveData<Boolean>()
    val couponApplied = MutableLiveData<Boolean>()
    /**
     * Raised when a cart change answers with a non-zero errCode or fails outright.
     */
    val errorEvent = MutableLiveData<Boolean>()
    val valueProps = MutableLiveData<ArrayList<ValueProps>>()
    val wishlistAdded = MutableLiveData<Boolean>()
    /**
     * Message for the toast shown after a quantity change, removal or move to wishlist succeeds.
     */
    val toastMessage = MutableLiveData<StringValue>()
    /** Whether the coupon section shows; the screen sets it from remote config. */
    val showCouponSection = MutableLiveData<Boolean>()
    val remoteConfig = FirebaseRemoteConfig.getInstance()

    val cartSource: LiveData<Cart> get() = cartLiveData
    val toastMessageSource: LiveData<StringValue> get() = toastMessage
    val wishlistSource: LiveData<ArrayList<Product>> get() = wishlistProducts
    val emptyCartWishlistSource: LiveData<ArrayList<Product>> get() = emptyCartWishlist
    val suggestedSource: LiveData<ArrayList<Product>> get() = suggestedProducts
    val loadingSource: LiveData<Boolean> get() = loading
    val suggestedFailedSource: LiveData<Boolean> get() = suggestedFailed
    val cartEmptySource: LiveData<Boolean> get() = cartEmpty
    val dataSource: MutableLiveData<Any> = MutableLiveData()
    val couponAppliedSource: LiveData<Boolean> get() = couponApplied
    val analyticsSource: LiveData<List<String>> get() = analyticsEvents
    val errorSource: LiveData<Boolean> get() = errorEvent
    val valuePropsSource: LiveData<ArrayList<ValueProps>> get() = valueProps

    /**
     * Copy of the cart's product groups from the last fetch; emptied when the cart comes back with
     * none.
     */
    var productLists: ArrayList<ProductList> = arrayListOf()
    /**
     * Sent lowercased as coupon_title on every cart fetch, so "SAVE10" goes out as "save10".
     */
    var couponTitle = ""
    var isInitial = true
    var isRefreshing = false
    /**
     * Sent as is_coins_apply on each cart fetch.
     */
    var coinsApplied = false
    /**
     * Set only when the cart comes back empty; a null count or a null cart gives the text "null".
     */
    var wishlistCount = ""
    /**
     * Sent as payment_mode on each cart fetch; empty until the screen sets it.
     */
    var paymentMode = ""

    /**
     * Request to Add product to cart
     */
    fun addProductToCart(product: Product) {
        try {
            // Copies the server's item id onto the product from any cart entry with the same
            // product id, searching every group. If several match, the last one wins; if no cart
            // has loaded yet, itemId stays as it was.
            cartSource.value?.productList?.let { productList ->
                for (listProduct in productList) {
                    listProduct.productList?.let { listOfProduct ->
                        for (cartProduct in listOfProduct) {
                            if (product.productId == cartProduct.productId) {
                                product.itemId = cartProduct.itemId
                            }
                        }
                    }
                }
            }
            // Logged before the request is sent, so it is recorded even if the add fails. The
            // quantity goes through toString and back to Double; if it does not parse, the
            // exception lands in the catch below and no request is made.
            logAddToCartEvent(product, product.quantity.toString())
            // The reply is an Error carrying errCode; 0 means the add worked and triggers a cart
            // reload, which also handles the loading flag.
            apiRx<Error> {
                single = ApiRepository.addToCart(product)

                onSuccess = {
                    if (it?.errCode == 0) {
                        fetchCartDetails()
                    } else {
                        errorEvent.value = true
                    }
                }
                onError = {
                    errorEvent.value = true
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (npe: Exception) {
            // Any exception while building or sending is logged here and not rethrown, so the
            // caller gets no sign of it.
            ExceptionLogger.forClass(OrderSummaryViewModel::class.java).log(npe)
        }
    }

    /**
     * Request to fetch cart details
     */
    fun fetchCartDetails() {
        try {
            val objectBody = JSONObject()
            if (couponId == "") {
                objectBody.put("is_coupon_removed", true)
                couponId = null
            }
            // org.json drops the key when put is given null, so coupon_id is left out of the body
            // when no coupon is set.
            objectBody.put("coupon_id", couponId)
            objectBody.put("coupon_title", couponTitle.lowercase())
            objectBody.put("is_coins_apply", coinsApplied)
            objectBody.put("payment_mode", paymentMode)
            val requestBody =
                objectBody.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // Cleared again in both callbacks below.
            loading.value = true
            apiRx<Cart> {
                single = ApiRepository.apiService.fetchCart(requestBody)
                // A null or empty product list counts as an empty cart: groups are cleared, the
                // wishlist count is kept for the empty view and cartEmpty is raised, but
                // cartLiveData is not updated. Otherwise the groups are copied and the cart is
                // published.
                onSuccess = {
                    val list = it?.productList
                    if (list.isNullOrEmpty()) {
                        productLists = arrayListOf()
                        cart = it
                        wishlistCount = it?.wishlistProductCount.toString()
                        cartEmpty.value = true
                    } else {
                        list.let {
                            productLists = ArrayList(it)
                        }
                        cart = it
                        cartLiveData.value = it
                    }
                    loading.value = false
                }
                onError = {
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (npe: Exception) {
            ExceptionLogger.forClass(OrderSummaryViewModel::class.java).log(npe)
        }
    }

    /**
     * Request to get Wishlist products
     */
    fun getWishlistProducts() {
        try {
            loading.value = true
            val map = HashMap<String, Any>()
            // Same is_cart query the empty-cart wishlist uses; null data leaves wishlistProducts
            // unchanged, but loading is still cleared.
            map["is_cart"] = 1
            apiRx<ProductListResponse> {
                single = ApiRepository.getProducts(map)

                onSuccess = {
                    it?.data?.let { products ->
                        wishlistProducts.value = ArrayList(products)
                    }
                    loading.value = false
                }
                onError = {
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (npe: Exception) {
            ExceptionLogger.forClass(OrderSummaryViewModel::class.java).log(npe)
        }
    }

    fun getValueProps() {
        // The request object fills in the call and its callbacks on the wrapper it receives;
        // success writes valueProps.
        requestInViewModel<ValuePropsResponse>(this, ValuePropsRequest(this))
    }

    fun getSuggestedProducts() {
        // Same pattern; success fills suggestedProducts and failure raises suggestedFailed.
        requestInViewModel<ProductListResponse?>(this, SuggestedProductsRequest(this))
    }

    /** The wishlist shown on the empty cart, asked for as the cart's wishlist is. */
    fun getWishlistProductsEmptyCart() {
        requestInViewModel<ProductListResponse>(this, EmptyCartWishlistRequest(hashMapOf<String, Any>("is_cart" to 1), this))
    }

    fun addProductToWishlist(productId: String?) {
        // productId must not be null: the !! throws NullPointerException before any request is
        // built, and nothing here catches it.
        requestInViewModel<AddWishListResponse>(this, AddProductToWishlistRequest(productId!!, this))
    }

    /**
     * Request to modify product quantity in cart
     */
    fun modifyProductQtyInCart(product: Product, operations: CartOperations) {
        try {
            // Same item-id lookup as addProductToCart, so the update names the cart's own item.
            cartSource.value?.productList?.let { productList ->
                for (listProduct in productList) {
                    listProduct.productList?.let { listOfProduct ->
                        for (cartProduct in listOfProduct) {
                            if (product.productId == cartProduct.productId) {
                                product.itemId = cartProduct.itemId
                            }
                        }
                    }
                }
            }
            // An add-to-cart Branch event is logged for every quantity change, removals included,
            // using the product's current quantity.
            logAddToCartEvent(product, product.quantity.toString())
            apiRx<Error> {
                // Built inside the apiRx block after the lookup above, so item_id carries the
                // matched cart item id; if none matched, it sends whatever itemId the product
                // already had.
                val objectBody = JSONObject()
                objectBody.put("product_id", product.productId)
                objectBody.put("item_id", product.itemId)
                objectBody.put("quantity", product.quantity)
                val requestBody =
                    objectBody.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                single = ApiRepository.apiService.updateCart(requestBody)

                onSuccess = {
                    if (it?.errCode == 0) {
                        // Picks the toast for the operation; any other CartOperations value shows
                        // none but still reloads the cart.
                        when (operations) {
                            CartOperations.QTY_ADD -> toastMessage.value =
                                StringValue.StringResource(R.string.qty_added)
                            CartOperations.QTY_REMOVE -> toastMessage.value =
                                StringValue.StringResource(R.string.qty_deleted)
                            CartOperations.REMOVE_ITEM -> toastMessage.value =
                                StringValue.StringResource(R.string.item_delete_cart)
                            CartOperations.WISHLIST_ITEM -> toastMessage.value =
                                StringValue.StringResource(R.string.added_wishlist)
                            else -> {}
                        }
                        fetchCartDetails()
                    } else {
                        errorEvent.value = true
                    }
                }
                onError = {
                    errorEvent.value = true
                    loading.value = false
                    AppHelpers.logError(this, it)
                }
            }

        } catch (npe: Exception) {
            ExceptionLogger.forClass(OrderSummaryViewModel::class.java).log(npe)
        }
    }

    /**
     * To set values for analytics events
     */
    fun trackEvent(eventLabel: String, value: Any?) {
        // Each known label builds a JSON with SCREEN_NAME, posts [label, JSON text] to
        // analyticsEvents and sends the same event to Analytics; an unknown label does nothing.
        // Exceptions from badly shaped values are not caught here.
        when (eventLabel) {
            "PRODUCT_QUANTITY_ADD" -> {
                //add quantity for product id
                value as List<*>
                // value must be a List with the product id first and the quantity second; for
                // example listOf("p1", 3) records PRODUCT_ID "p1" and PRODUCT_QTY "3". Anything
                // else throws ClassCastException or IndexOutOfBoundsException.
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("PRODUCT_ID", value[0].toString())
                objectBody.put("PRODUCT_QTY", value[1].toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value = listOf("PRODUCT_QUANTITY_ADD", objectBody.toString())
                Analytics.trackEvent(
                    "PRODUCT_QUANTITY_ADD",
                    "ORDER_SUMMARY",
                    value[0].toString(),
                    value[1].toString(),
                    repository?.getCurrentUser()?.userId
                )
            }
            "PRODUCT_QUANTITY_MINUS" -> {
                //minus quantity for product id
                value as List<*>
                // Same value shape as PRODUCT_QUANTITY_ADD.
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("PRODUCT_ID", value[0].toString())
                objectBody.put("PRODUCT_QTY", value[1].toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value = listOf("PRODUCT_QUANTITY_MINUS", objectBody.toString())
                Analytics.trackEvent(
                    "PRODUCT_QUANTITY_MINUS",
                    "ORDER_SUMMARY",
                    value[0].toString(),
                    value[1].toString(),
                    repository?.getCurrentUser()?.userId
                )
            }
            "PRODUCT_DELETE" -> {
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                // value is recorded through toString, so a null value becomes the text "null".
                objectBody.put("PRODUCT_ID", value.toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)

                analyticsEvents.value = listOf("PRODUCT_DELETE", objectBody.toString())
                Analytics.trackEvent(
                    "PRODUCT_DELETE",
                    "ORDER_SUMMARY",
                    value.toString(),
                    repository?.getCurrentUser()?.userId
                )
            }
            "CLICK_ADD_CART" -> {
                // Logged with the PRODUCT_DETAILS screen name. The JSON takes the user id from
                // user, read at construction, while the Analytics call reads the current user
                // again.
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "PRODUCT_DETAILS")
                objectBody.put("PRODUCT_ID", value.toString())
                objectBody.put("USER_ID", user?.userId)
                analyticsEvents.value = listOf("CLICK_ADD_CART", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_ADD_CART",
                    "PRODUCT_DETAILS",
                    value.toString(),
                    repository?.getCurrentUser()?.userId
                )
            }

            "CLICK_CONTINUE" -> {
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                // Here the JSON reads the current user and the Analytics call uses the stored
                // user.
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)

                analyticsEvents.value = listOf("CLICK_CONTINUE", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_CONTINUE",
                    "ORDER_SUMMARY",
                    user?.userId
                )
            }
            //click on coupon card
            "CLICK_DEFAULT_COUPON_SELECT" -> {
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("COUPON_ID", value.toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value =
                    listOf("CLICK_DEFAULT_COUPON_SELECT", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_DEFAULT_COUPON_SELECT",
                    "ORDER_SUMMARY",
                    value.toString(),
                    repository?.getCurrentUser()?.userId
                )
            }
            "CLICK_APPLY_COUPON" -> {
                //click apply coupon button
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                // The JSON holds only the screen name; no coupon or user id is added.
                analyticsEvents.value = listOf("CLICK_APPLY_COUPON", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_APPLY_COUPON",
                    "ORDER_SUMMARY",
                    repository?.getCurrentUser()?.userId
                )
            }

            "CLICK_PRODUCT" -> {
                //click on a product
                value as Product
                // value must be a Product, or the cast above throws ClassCastException.
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("PRODUCT_ID", value.productId)
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value = listOf("CLICK_PRODUCT", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_PRODUCT",
                    "ORDER_SUMMARY",
                    value.productId,
                    repository?.getCurrentUser()?.userId
                )
            }

            "CLICK_DELETE" -> {
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("PRODUCT_ID", value.toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value = listOf("CLICK_DELETE", objectBody.toString())
                Analytics.trackEvent(
                    "CLICK_DELETE",
                    "ORDER_SUMMARY",
                    value.toString(),
                    repository?.getCurrentUser()?.userId
                )
            }
            "WISH_LIST_PRODUCT" -> {
                val objectBody = AppHelpers.jsonOf("SCREEN_NAME", "ORDER_SUMMARY")
                objectBody.put("PRODUCT_ID", value.toString())
                objectBody.put("USER_ID", repository?.getCurrentUser()?.userId)
                analyticsEvents.value = listOf("WISH_LIST_PRODUCT", objectBody.toString())
                // Analytics gets the user read at construction, the JSON the current one.
                Analytics.trackEvent(
                    "WISH_LIST_PRODUCT",
                    "ORDER_SUMMARY",
                    value.toString(),
                    user?.userId
                )
            }
        }
    }

    /**
     * Method to Add user events for Branch.io SDK
     */
    private fun logAddToCartEvent(
        product: Product,
        quantity: String
    ) {
        // Add to Cart events
        val buo = BranchUniversalObject()

        // Describes the product for Branch: missing brand or variant ids are sent as empty
        // strings, and the quantity string is parsed to a Double, so "2" becomes 2.0.
        val contentMetadata = ContentMetadata().apply {
            addCustomMetadata("PRODUCT_ID", product.productId)
            addCustomMetadata("BRAND_ID", product.brandDetails?.brandId ?: "")
            addCustomMetadata("VARIANT_ID", product.variantId ?: "")
            addCustomMetadata("PRICE", product.discountPrice)
            productBrand = product.brandDetails?.brandName
            setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
            productName = product.productName
            quantity.toDouble().let { this.quantity = it }
        }
        buo.setContentMetadata(contentMetadata)
        // Logged as a standard ADD_TO_CART event with the currency fixed to INR, using the
        // application context.
        BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
            .addContentItems(buo)
            .setCurrency(CurrencyType.INR)
            .logEvent(context)
    }
}
