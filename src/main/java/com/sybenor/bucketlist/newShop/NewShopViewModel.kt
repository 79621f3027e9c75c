/*
 * Backs the new shop screen: it fetches shop templates, menu categories and user feeds through
 * apiRx, publishes the results in LiveData, and turns click events into analytics calls plus a
 * LiveData record. Each fetch hands apiRx a function that fills a RequestWrapper with the call in
 * single and the onSuccess and onError handlers. The private nested classes are those functions
 * and handlers, and each keeps the view model it writes back into. Both template fetches replace
 * shopTemplates and post a list with the same contents, so whichever response arrives last decides
 * what the screen shows and what click positions refer to.
 */
package com.sybenor.bucketlist.newShop

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategory
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.MenuCategoryResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.models.server.ShopTemplateResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger

class NewShopViewModel(application: Application) : AndroidViewModel(application) {
    val repository: Repository = Repository.getInstance(application)
    /**
     * Read once when the view model is built, as is isLoggedIn, so a later login or logout is not
     * reflected here; trackEvent asks the repository again on each call instead.
     */
    var currentUser: ServerUser? = repository.getCurrentUser()
    val isLoggedIn: Boolean = repository.isLoggedIn()

    /**
     * Written only through postValue, which LiveData allows from any thread and delivers to
     * observers on the main thread.
     */
    private val shopTemplateLiveData = MutableLiveData<ArrayList<ShopTemplate>>()
    /**
     * Holds the same LiveData object, not a copy, so observers of the alias receive every value
     * posted to shopTemplateLiveData.
     */
    val shopTemplateLiveDataAlias = shopTemplateLiveData
    private val isLoading = MutableLiveData<Boolean>()
    private val analyticsEventLiveData = MutableLiveData<List<String>>()
    val analyticsEventLiveDataAlias = analyticsEventLiveData
    // Created but never read
    private val unusedLiveData = MutableLiveData<Any>()
    val feedsLiveData = MutableLiveData<List<FeedSummary>>()
    val feedsLiveDataAlias = feedsLiveData

    private val categoriesLiveData = MutableLiveData<List<MenuCategory>>()
    /**
     * A var holding the categoriesLiveData object; assigning another LiveData to it would stop its
     * observers from seeing category results.
     */
    var categoryLiveDataAlias = categoriesLiveData
    /**
     * Replaced wholesale by both template success handlers; trackEvent reads it by position, so
     * its order must match the list the screen was given.
     */
    var shopTemplates = mutableListOf<ShopTemplate>()

    /**
     * Set only by the category template path; a plain getShopTemplate call leaves the previous
     * value in place.
     */
    var templateType: String? = null

    /**
     * Only templates whose designId is in this list survive the getShopTemplate response; category
     * templates are not filtered by it.
     */
    private var designIds =
        arrayListOf(10001, 10001, 10002, 10003, 10004, 10005, 10006, 10007, 10008,
            10009, 10010, 10011, 10012, 10013, 10014, 10015, 10016, 10017, 10018, 10027)
    /**
     * Empty until something outside this class sets it; it is sent as TEMPLATE_ID with every shop
     * element click.
     */
    var templateId = ""

    /**
     * Requests the template list with a fixed id and posts the designIds-filtered result to
     * shopTemplateLiveData.
     */
    fun getShopTemplate() {
        apiRx(this, ShopTemplateRequest(this))
    }

    fun getCategoryBundle() {
        apiRx(this, CategoryBundleRequest(this))
    }
    /**
     * Requests templates for one category; the result is posted unfiltered and also sets
     * templateType.
     */
    fun getCategoryTemplate(categoryId: String) {
        apiRx(this, CategoryTemplateRequest(categoryId, this))
    }

    /**
     * Requests the user's recent feeds for the given id, always with the fixed values 0 and 10
     * beside it, and posts them to feedsLiveData.
     */
    fun getFeedsById(id : String){
        try {
            val  createFeed = HashMap<String, Any>()
            createFeed["id"] = id
            createFeed["st"] = 0
            createFeed["lt"] = 10
            // The block sets single, onSuccess and onError on the wrapper, the same three fields
            // the nested Request classes fill in.
            apiRx<FeedListResponse>(this) {
                single = ApiRepository.apiService.getUserRecentFeed(createFeed)
                onSuccess = {
                    try {
                        isLoading.postValue(false)
                        // A fresh ArrayList is posted, so later changes to the response object do
                        // not reach observers.
                        feedsLiveData.postValue(ArrayList(it.data))
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(NewShopViewModel::class.java).logException(e)
        }
    }
    /**
     * Each known event name posts a two-item list, the name and a JSON string with SCREEN_NAME, to
     * analyticsEventLiveData and also calls Analytics.trackEvent. Unknown names do nothing. value
     * is read only by CLICK_SHOP_ELEMENT, CLICK_PRODUCT and CLICK_CATEGORY.
     */
    fun trackEvent(eventName: String, value: Any?) {
        when (eventName) {
            "CLICK_WISHLIST" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_WISHLIST", jsonObject.toString()))
                if (repository.getCurrentUser()?.userId != null) {
                    Analytics.trackEvent(
                        "CLICK_WISHLIST",
                        "NEW_SHOP",
                        repository.getCurrentUser()?.userId
                    )
                }else{
                    Analytics.trackEvent(
                        "CLICK_WISHLIST",
                        "NEW_SHOP"
                    )
                }
            }
            "CLICK_SHOP_ELEMENT" -> {
                // value must be a List whose item 1 is a position in shopTemplates and item 2 a
                // position in that template's urls; item 0 is not read. A wrong type throws a
                // ClassCastException and a bad position throws an index error, since nothing here
                // catches them.
                value as List<*>
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                // Example: value listOf(x, 2, 0) selects shopTemplates[2].urls[0].
                val shopTemplate = shopTemplates[value[1] as Int]
                val urls = shopTemplate.urls[value[2] as Int]

                jsonObject.put("TYPE", shopTemplate.type)
                jsonObject.put("ID", urls.id)
                jsonObject.put("TEMPLATE_ID", templateId)
                jsonObject.put("FILTER_ID",urls.filterId)
                // The Analytics call takes urls.templateId when it is non-null, otherwise urls.id;
                // urls.filterId is added as a last argument only when it is non-null.
                if(urls.filterId!=null){
                    jsonObject.put("FILTER_ID",urls.filterId)
                    if(urls.templateId!=null){
                        Analytics.trackEvent(
                            "CLICK_SHOP_ELEMENT",
                            "NEW_SHOP",
                            shopTemplate.type,
                            urls.type,
                            urls.templateId,
                            templateId,
                            urls.filterId
                        )
                    }else{
                        Analytics.trackEvent(
                            "CLICK_SHOP_ELEMENT",
                            "NEW_SHOP",
                            shopTemplate.type,
                            urls.type,
                            urls.id,
                            templateId,
                            urls.filterId
                        )
                    }
                }else {
                    if (urls.templateId != null) {
                        Analytics.trackEvent(
                            "CLICK_SHOP_ELEMENT",
                            "NEW_SHOP",
                            shopTemplate.type,
                            urls.type,
                            urls.templateId,
                            templateId
                        )
                    } else {
                        Analytics.trackEvent(
                            "CLICK_SHOP_ELEMENT",
                            "NEW_SHOP",
                            shopTemplate.type,
                            urls.type,
                            urls.id,
                            templateId
                        )
                    }
                }

                // Posted after the Analytics call, so if building the JSON or tracking throws, no
                // LiveData record is sent.
                analyticsEventLiveData.postValue(
                    listOf(
                        "CLICK_SHOP_ELEMENT",
                        jsonObject.toString()
                    )
                )
            }
            "CLICK_CART" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_CART", jsonObject.toString()))
                Analytics.trackEvent("CLICK_CART", "NEW_SHOP")
            }
            "CLICK_CALL" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_CALL", jsonObject.toString()))
                Analytics.trackEvent("CLICK_CALL", "NEW_SHOP")
            }
            "CLICK_SEARCHBAR" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_SEARCHBAR", jsonObject.toString()))
                Analytics.trackEvent("CLICK_SEARCHBAR", "NEW_SHOP")
            }
            "CLICK_MENU" -> {
                // The menu events report PROFILE as the screen, unlike the other events here.
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "PROFILE")
                analyticsEventLiveData.postValue(listOf("CLICK_MENU", jsonObject.toString()))
                Analytics.trackEvent("CLICK_MENU", "PROFILE")
            }
            "CLICK_ORDERS" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_ORDERS", jsonObject.toString()))
                Analytics.trackEvent("CLICK_ORDERS", "NEW_SHOP")
            }
            "CLICK_FAQ" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_FAQ", jsonObject.toString()))
                Analytics.trackEvent("CLICK_FAQ", "NEW_SHOP")
            }
            "CLICK_PRODUCT" -> {
                // value must be a Product; any other type throws a ClassCastException. The user id
                // may be null and is passed as it is.
                value as Product
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                jsonObject.put("PRODUCT_ID", value.productId)
                analyticsEventLiveData.postValue(listOf("CLICK_PRODUCT", jsonObject.toString()))
                val userId = repository.getCurrentUser()?.userId
                Analytics.trackEvent(
                    "CLICK_PRODUCT",
                    "NEW_SHOP",
                    value.productId,
                    userId
                )

            }
            "CLICK_CATEGORY" -> {
                // value.toString() on a null value gives the text null, which is then sent as the
                // category id.
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                jsonObject.put("CATEGORY_ID", value.toString())
                analyticsEventLiveData.postValue(listOf("CLICK_CATEGORY", jsonObject.toString()))
                Analytics.trackEvent(
                    "CLICK_CATEGORY",
                    "NEW_SHOP",
                    value.toString()
                )
            }
            "CLICK_PRIVACY_POLICY" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_PRIVACY_POLICY", jsonObject.toString()))
                Analytics.trackEvent(
                    "CLICK_PRIVACY_POLICY",
                    "NEW_SHOP"
                )
            }
            "CLICK_TERMS_CONDITION" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_TERMS_CONDITION", jsonObject.toString()))
                Analytics.trackEvent(
                    "CLICK_TERMS_CONDITION",
                    "NEW_SHOP"
                )
            }
            "CLICK_ADD_ADDRESS" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_ADD_ADDRESS", jsonObject.toString()))
                Analytics.trackEvent("CLICK_ADD_ADDRESS", "NEW_SHOP")

            }
            "CLICK_MY_ADDRESSBOOK" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_MY_ADDRESSBOOK", jsonObject.toString()))
                Analytics.trackEvent(
                    "CLICK_MY_ADDRESSBOOK",
                    "NEW_SHOP"
                )
            }
            "CLICK_MY_ORDERS" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "NEW_SHOP")
                analyticsEventLiveData.postValue(listOf("CLICK_MY_ORDERS", jsonObject.toString()))
                Analytics.trackEvent("CLICK_MY_ORDERS", "NEW_SHOP")
            }
            "CLICK_CLOSE_MENU" -> {
                val jsonObject =
                    AppHelpers.jsonOf("SCREEN_NAME", "PROFILE")
                analyticsEventLiveData.postValue(listOf("CLICK_CLOSE_MENU", jsonObject.toString()))
                Analytics.trackEvent("CLICK_CLOSE_MENU", "PROFILE")
            }
        }
    }

    /**
     * Configures the template request; apiRx calls invoke with the wrapper to fill in.
     */
    private class ShopTemplateRequest(private val model: NewShopViewModel) :
        (RequestWrapper<ShopTemplateResponse>) -> Unit {
        override fun invoke(wrap: RequestWrapper<ShopTemplateResponse>) {
            val objects = HashMap<String, Any>()
            // A fixed id is sent for the general template list, where getCategoryTemplate sends
            // the caller's category id.
            objects["id"] = 1000

            wrap.single = ApiRepository.apiService.getShopTemplates(objects)
            wrap.onSuccess = ShopTemplateSuccess(model, wrap)
            wrap.onError = ShopTemplateError(wrap)
        }
    }

    /**
     * Keeps a reference to the wrapper only so that exceptions can be logged against it.
     */
    private class ShopTemplateSuccess(private val model: NewShopViewModel, private val wrapper: RequestWrapper<ShopTemplateResponse>) :
        (ShopTemplateResponse) -> Unit {
        override fun invoke(shopResponse: ShopTemplateResponse) {
            try {
                model.isLoading.postValue(false)
                // The response list is copied into shopTemplates, and then templates whose
                // designId is not in designIds are removed, checking from the last index down to
                // 0. A copy of the filtered list is posted afterwards, so the screen and
                // trackEvent see the same positions.
                model.shopTemplates = ArrayList(shopResponse.data.shopTemplateList)
                // Drops templates whose design id is not in designIds
                for (i in model.shopTemplates.size - 1 downTo 0) {
                    if (!model.designIds.contains(model.shopTemplates[i].designId)) {
                        model.shopTemplates.remove(model.shopTemplates[i])
                    }
                }
                // The list posted here is a copy of the filtered shopTemplates.
                model.shopTemplateLiveData.postValue(ArrayList(model.shopTemplates))
            } catch (e: Exception) {
                // Any exception while filtering or posting is logged and not rethrown, so
                // shopTemplateLiveData keeps its previous value.
                AppHelpers.logException(wrapper, e)
            }
        }
    }

    /**
     * The template error handlers only log; nothing is posted, so observers keep showing the last
     * successful result.
     */
    private class ShopTemplateError(private val wrapper: RequestWrapper<ShopTemplateResponse>) :
        (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            AppHelpers.logError(wrapper, t)
        }
    }

    private class CategoryBundleRequest(private val model: NewShopViewModel) :
        (RequestWrapper<MenuCategoryResponse>) -> Unit {

        override fun invoke(wrap: RequestWrapper<MenuCategoryResponse>) {
            // Loading is set to false before the request is sent, not when the response arrives.
            model.isLoading.postValue(false)
            wrap.single = ApiRepository.apiService.getMenuCategories()
            wrap.onSuccess = CategoryBundleSuccess(model)
            wrap.onError = CategoryBundleError(wrap)
        }
    }

    private class CategoryBundleSuccess(private val model: NewShopViewModel) :
        (MenuCategoryResponse) -> Unit {
        override fun invoke(catBundleResponse: MenuCategoryResponse) {
            // The !! throws if the response has no category list, and there is no try block in
            // this handler.
            model.categoriesLiveData.postValue(catBundleResponse.listMenuCategory!!)
        }
    }

    private class CategoryBundleError(private val wrapper: RequestWrapper<MenuCategoryResponse>) :
        (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            AppHelpers.logError(wrapper, t)
        }
    }

    private class CategoryTemplateRequest(private val id: String, private val model: NewShopViewModel) :
        (RequestWrapper<ShopTemplateResponse>) -> Unit {
        override fun invoke(wrap: RequestWrapper<ShopTemplateResponse>) {
            val objects = HashMap<String, Any>()
            // The category id goes in the same id key that getShopTemplate fills with its fixed
            // value.
            objects["id"] = id
            wrap.single = ApiRepository.apiService.getShopTemplates(objects)
            wrap.onSuccess = CategoryTemplateSuccess(model, wrap)
            wrap.onError = CategoryTemplateError(wrap)
        }
    }

    private class CategoryTemplateSuccess(private val model: NewShopViewModel, private val wrapper: RequestWrapper<ShopTemplateResponse>) :
        (ShopTemplateResponse) -> Unit {
        override fun invoke(shopResponse: ShopTemplateResponse) {
            try {
                model.isLoading.postValue(false)
                // templateType is set before the list is copied, so it changes even if copying the
                // list then throws.
                model.templateType = shopResponse.data.templateType
                model.shopTemplates = ArrayList(shopResponse.data.shopTemplateList)
                // Unlike ShopTemplateSuccess, no designIds filtering is done here; shopTemplates
                // and the posted list hold the same templates in the same order.
                model.shopTemplateLiveData.postValue(ArrayList(shopResponse.data.shopTemplateList))
            } catch (e: Exception) {
                AppHelpers.logException(wrapper, e)
            }
        }
    }

    /**
     * Logs the failure against the wrapper; shopTemplates and templateType stay unchanged.
     */
    private class CategoryTemplateError(private val wrapper: RequestWrapper<ShopTemplateResponse>) :
        (Throwable) -> Unit {
        override fun invoke(t: Throwable) {
            AppHelpers.logError(wrapper, t)
        }
    }
}
