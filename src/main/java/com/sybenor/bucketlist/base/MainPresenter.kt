/*
 * Turns notification intents, app links and dynamic links into screen routes, and sends order,
 * event and entity calls to the server. handleIntent, handleDeepLink and handleDynamicLink each
 * reduce a link to a type, an id and an optional product id. They hand these to navigate, which
 * maps the type to a numeric code for view.handleResponse or opens the link in a custom tab.
 * Server calls build a JSON body and subscribe on the IO scheduler with no observeOn, so their
 * callbacks run off the main thread. The HOMEHELPSECTION and SAVE_EVENTS preferences are kept in
 * the shared Repository.
 */
package com.sybenor.bucketlist.base

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.EventResponse
import com.sybenor.bucketlist.models.server.RazorPayOrderResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class MainPresenter(var context: Context, var view:MainContract.IView): MainContract.IPresenter {

    /**
     * The shared Repository that holds the current user, the phoneVerified flag and saved
     * preferences.
     */
    val repository = Repository.getInstance(context)

    /**
     * Ignores null intents and those without an action, and any other intent sets phoneVerified
     * first. NOTIF intents route by their type and notifId extras, ACTION_VIEW intents by segments
     * of their data string, and other actions route nowhere.
     */
    fun handleIntent(intent: Intent?){
        if (intent!=null && !Utility.isNullOrEmptyString(intent.action)){
            repository.phoneVerified = true
            if("NOTIF" == intent.action){
                Analytics.trackEvent("CLICK_NOTIFICATION", intent.getStringExtra("notifId"),intent.getStringExtra("type"), intent.getStringExtra("tag"))
                val type = intent.getStringExtra("type")
                val notifId = intent.getStringExtra("notifId")
                val productId = null
                val notificationExtras = intent.extras
                navigate(type, notifId, productId,intent)
            }else if( Intent.ACTION_VIEW == intent.action) {
                try {
                    var type = ""
                    var id = ""
                    var productId:String? = null
                    val ss = intent.dataString!!.split("/").dropLastWhile { it.isEmpty() }
                    if (ss.size > 5) {
                        type = ss[ss.size - 3]
                        id = ss[ss.size - 2]
                        productId = ss[ss.size - 1]
                    } else if (ss.size > 4) {
                        type = ss[ss.size - 2]
                        id = ss[ss.size - 1]
                    } else {
                        type = ss[ss.size - 1]
                    }
                    val notificationExtras  = intent.extras
                    navigate(type, id, productId,intent)
                } catch (ex: Exception) {
                    val notificationExtras  = intent.extras
                    // Any parse failure, including a null data string, navigates with an empty
                    // type, which opens the link in a custom tab.
                    navigate("", "", null,intent)
                    ExceptionLogger.getLogger(this.javaClass).logException(ex)
                }
            }
        }
    }

    /**
     * Uploads the events as JSON on the IO scheduler. On success the SAVE_EVENTS preference is
     * overwritten with a new EventResponse; on error nothing changes and nothing is reported.
     */
    fun saveEvent(eventList:EventResponse){
        try {
            val requestBody: RequestBody = Utility.toJson2(eventList).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            ApiRepository.apiService
                    .saveEvents(requestBody)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : DisposableSingleObserver<Any>() {
                        override fun onSuccess(t: Any) {
                            val response = t as Error
                            val eventResponse = EventResponse()
                            repository.savePreference(Repository.appContext, "SAVE_EVENTS", eventResponse, false)
                        }

                        override fun onError(e: Throwable) {}
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null until markHomeHelpSeen has stored a value under HOMEHELPSECTION.
     */
    fun getHomeHelpSection(): Boolean? {
        val response = Repository.readPreference(Repository.appContext, "HOMEHELPSECTION")
        return response as Boolean?
    }

    /**
     * Maps a link type to a view code. For example, product with a product id sends 240 with
     * [notifId, productId], and without one sends 56 with notifId. A null type makes the !! throw,
     * which is logged with no navigation. Unknown types open the intent's data in a custom tab,
     * which needs the context to be a MainActivity; with a null intent they have no effect.
     */
    fun navigate(type: String?, notifId: String?, productId:String?, intent:Intent?) {
        try {
            when(type!!) {
                "profile" -> view.handleResponse(8, notifId,false)
                "post" -> {
                    val entry:Any = arrayOf<Any?>(189,notifId)
                    view.handleResponse(34, entry, false)
                }
                "template" -> view.handleResponse(59, notifId, false)
                "product" -> {
                    if(productId != null){
                        val entry:Any = arrayOf<Any?>(notifId,productId)
                        view.handleResponse(240, entry, false)
                    }else {
                        view.handleResponse(56, notifId, false)
                    }
                }
                "brand" -> view.handleResponse(22, notifId, false)
                "collection" -> view.handleResponse(60, notifId, false)
                "shop" -> view.handleResponse(36, notifId, false)
                "cart" -> view.handleResponse(37, notifId, false)
                "orders" -> view.handleResponse(47, notifId, false)
                else -> {
                    if(intent != null) {
                        Utility.openCustomTab(intent.dataString, context as MainActivity)
                    }
                }
            }
        }catch (ex: Exception){
            ExceptionLogger.getLogger(this.javaClass).logException(ex)
        }
    }

    fun handleDeepLink(referId: String?) {
        try {
            val ss = referId!!.split("/").dropLastWhile { it.isEmpty() }
            var type = ss[ss.size - 2]
            var id = ss[ss.size - 1]
            var productId: String? = null
            if (ss.size > 5) {
                type = ss[ss.size - 3]
                id = ss[ss.size - 2]
                productId = ss[ss.size - 1]
                postEntityEvent(type, id, productId, null)
            }
            navigate(type, id, productId,null)
        }catch (ex: Exception){}
    }

    /**
     * Asks the server for the order's status. A result with status payment_cancelled stops there;
     * otherwise code 51 goes to the view with the order id. status must be non-null by the time a
     * result arrives.
     */
    fun checkOrder(orderId: String, status: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("order_id", orderId)
            val requestBody: RequestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            ApiRepository.apiService
                    .checkOrderStatus(requestBody)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : DisposableSingleObserver<Any>() {
                        override fun onSuccess(t: Any) {
                            val response = t as RazorPayOrderResponse
                            if (status!! == "payment_cancelled") return
                            view.handleResponse(51, orderId,false)
                        }

                        override fun onError(e: Throwable) {
                            ExceptionLogger.getLogger(this.javaClass).logException(e)
                            // Posted to the main looper because onError runs on the IO scheduler's
                            // thread.
                            Handler(Looper.getMainLooper()).post {
                                Toast.makeText(context, "Payment Exception", Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(this.javaClass).logException(e)
        }
    }

    /**
     * Resolves the intent through Firebase Dynamic Links. A resolved link with at least two path
     * segments routes by them and logs APP_INIT with its userId query parameter. A third segment
     * adds a product id and posts an entity event with that user as referrer. With no dynamic
     * link, the intent's data string is split on / instead, and failures are only logged.
     */
    fun handleDynamicLink(intent: Intent?){
        if (intent != null) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener { pendingDynamicLinkData ->
                        if (pendingDynamicLinkData != null) {
                            val deepLink = pendingDynamicLinkData.link!!

                            if (!Utility.isListEmpty(deepLink.pathSegments) && deepLink.pathSegments.size > 1) {
                                val type = deepLink.pathSegments[0] as String
                                val viewId = deepLink.pathSegments[1] as String
                                var productId: String? = null

                                Analytics.trackEvent("APP_INIT", type, viewId, pendingDynamicLinkData.link!!.getQueryParameter("userId"))
                                if (deepLink.pathSegments.size > 2) {
                                    productId = deepLink.pathSegments[2] as String
                                    postEntityEvent(type, viewId, productId, pendingDynamicLinkData.link!!.getQueryParameter("userId"))
                                    navigate(type, viewId, productId,intent)
                                }else {
                                    navigate(type, viewId, null,intent)
                                }
                            }
                            deepLink.toString()
                        }else if (intent.dataString != null && intent.dataString != null){
                            try {
                                val ss = intent.dataString!!.split("/").dropLastWhile { it.isEmpty() }
                                var type = ss[ss.size - 2]
                                var id = ss[ss.size - 1]
                                var productId:String? = null
                                if (ss.size == 5) {
                                    type = ss[ss.size - 2]
                                    id = ss[ss.size - 1]
                                    postEntityEvent(type, id, null,null)
                                }
                                if (ss.size > 5) {
                                    type = ss[ss.size - 3]
                                    id = ss[ss.size - 2]
                                    productId = ss[ss.size - 1]
                                    postEntityEvent(type, id, productId,null)
                                }
                                if (ss.size < 5) {
                                    type = ss[ss.size - 1]
                                    productId = null
                                    id = ""
                                }
                                navigate(type, id, productId,intent)
                            } catch (ex: Exception) {
                            }
                        }
                    }
                    .addOnFailureListener(object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            ExceptionLogger.getLogger(this.javaClass).logException(e)
                        }
                    })
        }
    }

    /**
     * Read back by getHomeHelpSection and so by isTutorialDone.
     */
    fun markHomeHelpSeen(){
        val seen = true
        repository.savePreference(Repository.appContext, "HOMEHELPSECTION", seen, false)
    }

    /**
     * id1 and referral_user_id are sent only when non-null; the reply and any error are ignored.
     */
    fun postEntityEvent(type: String, entityId: String, id1: String?, referralUserId: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("entity_id", entityId)
            if (id1 != null) {
                jsonObject.put("id1", id1)
            }
            if (referralUserId != null) {
                jsonObject.put("referral_user_id", referralUserId)
            }
            val requestBody: RequestBody = jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            ApiRepository.apiService
                    .saveEntityEvent(requestBody)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : DisposableSingleObserver<Any>() {
                        override fun onSuccess(t: Any) {
                            val response = t as Error
                        }

                        override fun onError(e: Throwable) {}
                    })
        } catch (e: Exception) {
        }
    }


    /** Routes a Branch link (its deep-link path, saved by the splash screen) like any other link. */
    fun handleBranchObject(branchObject: String?) = handleDeepLink(branchObject)

    /** A tapped notification is routed from its extras; any other link through dynamic links. */
    fun handleDeepLink(intent: Intent) {
        if ("NOTIF" == intent.action) handleIntent(intent) else handleDynamicLink(intent)
    }

    /** The tutorial overlay counts as done once the home help is marked seen. */
    fun isTutorialDone(): Boolean = getHomeHelpSection() == true

    /**
     * After this, isTutorialDone returns true.
     */
    fun completeTutorial() = markHomeHelpSeen()

    /** Location updates need no answer; a failure is logged. */
    class LocationObserver : DisposableSingleObserver<Any>() {
        override fun onSuccess(t: Any) {}

        override fun onError(e: Throwable) {
            ExceptionLogger.getLogger(this.javaClass).logException(e)
        }
    }

    /**
     * Both getters read the Repository's current user, and isLoggedIn is true whenever it is
     * non-null.
     */
    fun getLoggedInUser(): ServerUser? = getUser()

    fun getUser(): ServerUser? {
        return  repository.currentUser
    }

    fun isLoggedIn():Boolean{
        return getUser() != null
    }

    fun logout() = repository.logout()
}
