/*
 * Keeps the session and cached lists in the default SharedPreferences and wraps the server,
 * Firebase and social sign-in calls. Writes go through savePreference, which stores raw text when
 * string is true and Moshi JSON otherwise. Reads go through readPreference, which decodes by key,
 * so each key's writer and its readPreference case must agree. Network wrappers subscribe on the
 * io scheduler, but only some observe on the main thread, so listeners may run on either. Email
 * and social login run authenticate, save the token and a bare user, then call fetchUserSummary;
 * phone login needs sendOtp to store VER_ID before verifyOtp.
 */
package com.sybenor.bucketlist.base

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.squareup.moshi.Moshi
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.models.server.AnalyticsBuyNow
import com.sybenor.bucketlist.models.server.AuthResponse
import com.sybenor.bucketlist.models.server.CategoryList
import com.sybenor.bucketlist.models.server.EventResponse
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Photo
import com.sybenor.bucketlist.models.server.SelectedInterests
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.models.server.UserSummaryResponse
import com.sybenor.bucketlist.models.server.VerifyUser
import com.sybenor.bucketlist.models.server.PhotoResponse
import com.sybenor.bucketlist.models.server.BucketResponse
import com.sybenor.bucketlist.models.server.FeedListDetailResponse
import com.sybenor.bucketlist.models.server.LikeResponse
import com.sybenor.bucketlist.models.server.ServerPostCommentResponse
import com.sybenor.bucketlist.models.server.FollowResponse
import com.sybenor.bucketlist.models.server.PostResponse
import com.sybenor.bucketlist.models.server.ServerCommentResponse
import com.sybenor.bucketlist.models.server.Error as ServerError

import io.branch.referral.Branch
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Process-wide store for the session, cached lists and the pending add-flow feed, backed by the
 * default SharedPreferences, plus thin wrappers around the network calls. Results reach callers
 * only as event codes through SybenorEventListener.onEvent.
 */
class Repository {
    var feed: Feed? = null
        @JvmName("readFeed") get
        @JvmName("assignFeed") set
    /**
     * currentScreen and currentAction are read by trackNavigation to pick the events sent after
     * sign-in. An unlisted screen takes its else branch, and an unlisted action sends no action
     * event.
     */
    var currentScreen: String? = null
    var currentAction: String? = null
    var enabled = true
    var emailVerified = false
    var phoneVerified = false
    var socialLogin = false
    var pendingPayload: String = ""

    /**
     * Stored as Moshi JSON under ADD_FLOW_FEED, the key readPreference decodes with a Feed
     * adapter; pendingFeed reads and writes the same key.
     */
    fun savePendingFeed(feed: Feed) {
        savePreference(appContext, "ADD_FLOW_FEED", feed, false)
    }

    /**
     * Both category keys are decoded as CategoryList by readPreference, so either key must hold
     * only that type.
     */
    fun saveVideoCategories(categoryList: CategoryList?) {
        savePreference(appContext, "CAT_SUBCAT_VIDEO_REVIEW", categoryList, false)
    }
    fun saveCategories(category: CategoryList?) {
        savePreference(appContext, "CAT_SUBCAT", category, false)
    }

    /**
     * A null user removes CURR_USER, which makes isLoggedIn false.
     */
    fun saveUser(user: ServerUser?) {
        savePreference(appContext, "CURR_USER", user, false)
    }

    /**
     * string is true, so the token is stored raw rather than JSON-quoted, and readPreference's
     * else branch returns it as the same String. A null token removes SESSIONS_TOKEN.
     */
    fun saveToken(token: String?) {
        savePreference(appContext, "SESSIONS_TOKEN", token, true)
    }

    /**
     * The getter is renamed because getPendingFeed is declared below. Each read decodes a new Feed
     * from preferences, so changes to it persist only through this setter or savePendingFeed.
     */
    var pendingFeed: Feed?
        @JvmName("readPendingFeed") get() = readPreference(appContext, "ADD_FLOW_FEED") as Feed?
        set(value) = savePreference(appContext, "ADD_FLOW_FEED", value, false)

    /**
     * A null context skips the write entirely, a null data removes the key, and apply commits
     * asynchronously. With string false the value is serialized by Moshi by its runtime class, so
     * true is stored as the text true and a ServerUser as a JSON object. With string true, data
     * must already be a String; anything else throws ClassCastException, which is caught and
     * logged with nothing written.
     */
    fun savePreference(context: Context?, key: String, data: Any?, string: Boolean) {
        if (context == null) {
            return
        }
        if (data == null) {
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.remove(key).apply()
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(context) ?: return
        val editor = prefs.edit()
        try {
            val moshiData: String =
                if (!string) {
                    // A new Moshi is built on every call; the Any adapter looks up the adapter for
                    // the value's own class when writing.
                    val objectJsonAdapter = Moshi.Builder().build().adapter(Any::class.java)
                    objectJsonAdapter.toJson(data)
                } else {
                    data as String
                }
            editor.putString(key, moshiData)
            editor.apply()
        } catch (e: Exception) {
            Log.d("SaveSharedPrefError", "" + e.localizedMessage)
            ExceptionLogger.getLogger(javaClass).logException(e)
        }
    }

    /**
     * Posts body to verifyUser and reports on the main thread. It sends 124 when isExisting is
     * true and 125 when it is false. It sends 131 with the generic text when the reply or its
     * isExisting is null, or when the call fails. FacebookProfileCallback relies on these three
     * outcomes.
     */
    fun checkUserExists(body: RequestBody, eventListener: SybenorEventListener) {
        try {
            ApiRepository.apiService.verifyUser(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(value: Any) {
                        val verifyUser = value as VerifyUser?
                        if (verifyUser != null && verifyUser.isExisting != null) {
                            val event = if (verifyUser.isExisting!!) 124 else 125
                            verifyUser.isExisting!!
                            eventListener.onEvent(event, null)
                        } else {
                            eventListener.onEvent(
                                131,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }
                    }

                    override fun onError(e: Throwable) {
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }
                })
        } catch (errView: Exception) {
            // Only a failure while building the call lands here; it is logged and the listener
            // gets no event.
            ExceptionLogger.getLogger(Repository::class.java).logException(errView)
        }
    }

    companion object {
        /**
         * getInstance creates this on first use and returns the same object after that.
         */
        var instance: Repository? = null
        /**
         * Context used by every preference read and write and by resource lookups. getInstance
         * assigns it only when it creates the instance, so the context passed on that first call
         * is the one kept. Many callbacks use appContext!!, so it must be set before they run.
         */
        @JvmStatic
        var appContext: Context? = null
        // Other names the screens use for appContext and readPreference.
        val dataStore: Context? get() = appContext
        val preferences: Context? get() = appContext
        val prefs: Context? get() = appContext
        @JvmStatic
        fun getPreference(context: Context?, key: String): Any? = readPreference(context, key)

        /**
         * A null context falls back to AppController's base context. Example:
         * getInstance(activityA) first creates the instance and sets appContext to activityA; a
         * later getInstance(activityB) returns that same instance and leaves appContext as
         * activityA.
         */
        @JvmStatic
        fun getInstance(context: Context?): Repository {
            val resolvedContext: Context = context
                ?: AppController.getInstance().baseContext
            if (instance == null) {
                instance = Repository()
                appContext = resolvedContext
            }
            return instance!!
        }

        /**
         * Returns null for a null context, a missing non-flag key, an undecodable value or any
         * exception, which is logged. Stored text is turned back into a typed value by key: flag
         * keys become Boolean, known model keys go through their Moshi adapter, and every other
         * key comes back as the raw String. Example: an absent ONBOARDING_1 reads as false, an
         * absent CURR_USER as null, and a stored SESSIONS_TOKEN as its String.
         */
        @JvmStatic
        fun readPreference(context: Context?, key: String): Any? {
            if (context == null) {
                return null
            }
            try {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context) ?: return null
                // Every value is written with putString, so getString is the only read needed.
                val moshiData = prefs.getString(key, null)
                val builder = Moshi.Builder()
                val moshi = builder.build()
                // UUID is the one key that reads as an empty String rather than null when absent.
                if (key == "UUID" && moshiData == null) {
                    return ""
                }
                // Flag keys that were never stored read as false
                return if ((key != "ADD_LOCATION") && key != "ONBOARDING_1" && key != "HOMEHELPSECTION" && !key.equals("PROFILE_PAGE_HELP_1") &&
                    !key.equals("SINGLE_CONTENT_PAGE_HELP_1") && !key.equals("SINGLE_CONTENT_PAGE_HELP_2") && key != "SAVE_FIRST_TIME" && key != "FETCH_ORDER_VERIFY_STATUS" || moshiData != null) {
                    // Null data reaches this point only for keys outside the flag list, so an
                    // absent SAVE_REFERRAL, SAVE_EVENTS or CURR_USER gives null here, not false.
                    if (moshiData != null) {
                        when (key) {
                            "SINGLE_CONTENT_PAGE_HELP_1", "SINGLE_CONTENT_PAGE_HELP_2", "FETCH_ORDER_VERIFY_STATUS", "PROFILE_PAGE_HELP_1", "HOMEHELPSECTION", "ONBOARDING_1" -> {
                                // toBoolean is true only for the text true, ignoring case; any
                                // other stored text reads as false.
                                moshiData.toBoolean()
                            }
                            "CURR_USER" -> {
                                val jsonAdapter =
                                    moshi.adapter(ServerUser::class.java)
                                // fromJson can itself return null, for example when the stored
                                // text is the JSON literal null.
                                jsonAdapter.fromJson(moshiData)
                            }
                            "CAT_SUBCAT_VIDEO_REVIEW", "CAT_SUBCAT" -> {
                                val jsonAdapter = moshi.adapter(
                                    CategoryList::class.java
                                )
                                jsonAdapter.fromJson(moshiData)
                            }
                            "ADD_FLOW_FEED" -> {
                                val jsonAdapter = moshi.adapter(Feed::class.java)
                                jsonAdapter.fromJson(moshiData)
                            }
                            "SAVE_EVENTS" -> {
                                val jsonAdapter =
                                    moshi.adapter(
                                        EventResponse::class.java
                                    )
                                jsonAdapter.fromJson(moshiData)
                            }
                            "SAVE_FIRST_TIME", "SAVE_REFERRAL", "ADD_LOCATION" -> {
                                moshiData.toBoolean()
                            }
                            "interest_selection_ids" -> {
                                // A raw List adapter yields Moshi's default types: strings stay
                                // String, numbers become Double and objects become Map. Callers
                                // that cast the elements must match what was stored.
                                val jsonAdapter =
                                    moshi.adapter(List::class.java)
                                jsonAdapter.fromJson(moshiData)
                            }
                            "SELECTED_IMAGES" -> {
                                val jsonAdapter =
                                    moshi.adapter(List::class.java)
                                jsonAdapter.fromJson(moshiData)
                            }
                            "INTEREST_SELECTED_CATEGORY" -> {
                                val jsonAdapter =
                                    moshi.adapter(
                                        SelectedInterests::class.java
                                    )
                                jsonAdapter.fromJson(moshiData)
                            }
                            else -> moshiData
                        }
                    } else {
                        null
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(Repository::class.java).logException(e)
            }
            // Reached after the catch, so any decoding or preference failure yields null, even for
            // flag keys.
            return null
        }
    }
    /**
     * Stored through Moshi as the text true, which the ONBOARDING_1 case reads back as Boolean
     * true.
     */
    fun markOnboardingDone() {
        savePreference(appContext, "ONBOARDING_1", true, false)
    }

    /**
     * Every access re-reads and decodes CURR_USER, so each call returns a new ServerUser, and
     * edits to it are kept only by passing it to saveUser. isLoggedIn below tests only this user,
     * not the session token.
     */
    val currentUser: ServerUser?
        @JvmName("readCurrentUser") get() = readPreference(appContext, "CURR_USER") as ServerUser?
    val isLoggedIn: Boolean
        get() = currentUser != null
    /**
     * Renamed on the JVM because getSessionToken is declared below; the same holds for appLanguage
     * and getAppLanguage.
     */
    val sessionToken: String?
        @JvmName("readSessionToken") get() = readPreference(appContext, "SESSIONS_TOKEN") as String?
    val appLanguage: String?
        @JvmName("readAppLanguage") get() = readPreference(appContext, "APP_LANGUAGE") as String?

    // Other names the screens use for the members of this class.
    fun getCurrentUser(): ServerUser? = currentUser
    /**
     * A Kotlin Boolean property named isLoggedIn already compiles to isLoggedIn(), so this
     * function needs another JVM name.
     */
    @JvmName("checkLoggedIn")
    fun isLoggedIn(): Boolean = isLoggedIn
    fun getSessionToken(): String? = sessionToken
    fun getAppLanguage(): String? = appLanguage
    fun getPendingFeed(): Feed? = pendingFeed
    fun getUserInfo(): ServerUser? = currentUser
    fun getUser(): ServerUser? = currentUser
    fun getLoggedInUser(): ServerUser? = currentUser
    fun setCurrentUser(user: ServerUser?) = saveUser(user)
    fun addUser(user: ServerUser?) = saveUser(user)
    fun updateUser(user: ServerUser?) = saveUser(user)
    /**
     * Overload by parameter type: this one posts the body through updateProfile instead of saving
     * a user locally.
     */
    fun updateUser(body: RequestBody, eventListener: SybenorEventListener) = updateProfile(body, eventListener)
    fun getFeed(): Feed? = feed
    fun setFeed(feed: Feed?) {
        this.feed = feed
    }
    /**
     * The setter's JVM name would clash with emailVerified's setEmailVerified, hence the rename.
     * Reads and writes both go to emailVerified.
     */
    var isEmailVerified: Boolean
        get() = emailVerified
        @JvmName("assignEmailVerified") set(value) { emailVerified = value }
    /**
     * Removes both keys; after this isLoggedIn is false and sessionToken is null.
     */
    fun clearSession() {
        saveToken(null)
        saveUser(null)
    }
    fun saveInterests(interests: SelectedInterests?) = postInterests(interests)
    fun uploadDP(path: String, eventListener: SybenorEventListener) = uploadImage(path, eventListener)
    // Whether the signed-in user has claimed the sign-up credit (email login keeps it).
    fun saveIsRedeemed(redeemed: Boolean) = savePreference(appContext, "IS_REDEEMED", redeemed, false)
    fun followContributor(profileId: String?, follow: Boolean, eventListener: SybenorEventListener) =
        followUser(profileId, follow, eventListener)
    fun followInfluencer(profileId: String?, follow: Boolean, eventListener: SybenorEventListener) =
        followUser(profileId, follow, eventListener)
    fun toggleLike(summary: FeedSummary, eventListener: SybenorEventListener) = likePost(summary, eventListener)
    fun postTags(feed: Feed, eventListener: SybenorEventListener?) = saveFeedTags(feed, eventListener)
    fun fetchBuckets(map: HashMap<String, Any?>, eventListener: SybenorEventListener) = getBuckets(map, eventListener)
    fun loadComments(postId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) =
        getComments(postId, start, limit, eventListener)
    fun fetchFeedsByTag(postId: String?, tagId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) =
        getTagFeeds(postId, tagId, start, limit, eventListener)
    fun fetchFeedsByCategory(postId: String?, categoryId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) =
        getCategoryFeeds(postId, categoryId, start, limit, eventListener)
    /**
     * Hands back the service call's return value unsubscribed; unlike the other wrappers, nothing
     * here starts or observes it.
     */
    fun postToCRM(body: RequestBody) = ApiRepository.apiService.postToCrm(body)
    fun setData(context: Context?, key: String, data: Any?, string: Boolean) = savePreference(context, key, data, string)
    val isUserLoggedIn: Boolean
        get() = isLoggedIn
    val currUser: ServerUser?
        get() = currentUser
    fun sendFcmToken(fcmToken: String) = registerFcmToken(fcmToken)
    fun postLogin(body: RequestBody, eventListener: SybenorEventListener) = loginWithRequest(body, eventListener)
    /**
     * Phone sign-in uses the same authenticate call as social sign-in, with json as the body.
     */
    fun loginPhone(json: JSONObject, eventListener: SybenorEventListener) = loginSocial(json, eventListener)
    fun postUserSummary(body: RequestBody, eventListener: SybenorEventListener) = updateProfile(body, eventListener)
    fun postBuyNow(buyNow: AnalyticsBuyNow) = trackBuyNow(buyNow)
    fun fetchComments(postId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) =
        getComments(postId, start, limit, eventListener)
    fun fetchPost(postId: String?, eventListener: SybenorEventListener) = getPost(postId, eventListener)
    fun followProfile(profileId: String?, follow: Boolean, eventListener: SybenorEventListener) =
        followUser(profileId, follow, eventListener)
    fun likeFeed(summary: FeedSummary, eventListener: SybenorEventListener) = likePost(summary, eventListener)

    // Session state the screens keep here: the last coin token shown, the video mute setting and
    // whether the explore feed has been asked for yet.
    var lastToken: String? = null
    var videoMute = false
    // Whether the post viewer's help steps have been seen.
    val singleContentPageHelp1: Boolean
        get() = readPreference(appContext, "SINGLE_CONTENT_PAGE_HELP_1") as Boolean? ?: false
    /**
     * readPreference already gives false for an absent help key; the elvis covers the null it
     * returns for a missing context or a failed read.
     */
    val singleContentPageHelp2: Boolean
        get() = readPreference(appContext, "SINGLE_CONTENT_PAGE_HELP_2") as Boolean? ?: false

    /** Counts a view of the post; the listener, if any, gets 131 on failure and 132 when counted. */
    fun markFeedSeen(feed: Feed?, eventListener: SybenorEventListener?) {
        // A null feed or feedId ends the call with no request and no event.
        val id = feed?.feedId ?: return
        val body = JSONObject().put("postId", id).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        // There is no observeOn, so the listener runs on an io thread. Example: errCode 0 sends
        // 132 with the post id; a nonzero errCode sends 131 with that same id; a failed call sends
        // 131 with the exception message.
        ApiRepository.apiService.updatePostViewCount(body)
            .subscribeOn(Schedulers.io())
            .subscribeWith(object : DisposableSingleObserver<com.sybenor.bucketlist.models.server.Error>() {
                override fun onSuccess(value: com.sybenor.bucketlist.models.server.Error) {
                    eventListener?.onEvent(if (value.errCode == 0) 132 else 131, id)
                }

                override fun onError(e: Throwable) {
                    eventListener?.onEvent(131, e.message)
                }
            })
    }
    var isFirstFeedsCall = true
    /**
     * The cast to List<String> is unchecked; the elements are whatever Moshi decoded, so numbers
     * stored in the list come back as Double.
     */
    @Suppress("UNCHECKED_CAST")
    val interestSelectedID: List<String>?
        get() = readPreference(appContext, "interest_selection_ids") as List<String>?

    fun loginEmail(json: JSONObject, eventListener: SybenorEventListener) {
        // Authenticates with json as the body. On success it saves the token first, then a user
        // holding only the userId. The user summary fetched next replaces it (GoogleLoginCallback
        // kind 1). On failure analytics and the logs are updated, and the listener gets event 131
        // with the generic error text.
        try {
            val body =
                json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            // Subscribes on io and observes on the main thread, so both callbacks below may touch
            // the UI.
            ApiRepository.instance.authenticate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(errView: Throwable) {
                        Analytics.trackEvent(
                            "LOGIN_RESPONSE",
                            "EMAIL_LOGIN",
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                        ExceptionLogger.getLogger(Repository::class.java).logException(errView)
                        Log.d("Repository", "\ud83d\udc7b" + errView.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        // A reply that is not an AuthResponse, or has null data, throws here
                        // before the token or user is saved.
                        val authResponse = value as AuthResponse
                        saveToken(authResponse.data!!.token)
                        val serverUser = ServerUser()
                        serverUser.userId = authResponse.data!!.userId
                        saveUser(serverUser)
                        val cleverTapDefaultInstance =
                            CleverTapAPI.getDefaultInstance(appContext, null)
                        authResponse.data!!.creditClaimed
                        // Saves the summary as the signed-in user, resumes the gated action and
                        // clears the loader.
                        val signInResultListener = GoogleLoginCallback(EmailLoginObserver(this@Repository, eventListener), cleverTapDefaultInstance, authResponse, eventListener, 1)
                        val map = HashMap<String, Any?>()
                        map["userId"] = authResponse.data!!.userId
                        // The summary request carries only userId; its 127 or 131 event goes to
                        // signInResultListener.
                        fetchUserSummary(map, signInResultListener)
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    fun fetchUserSummary(
        map: HashMap<String, Any?>,
        eventListener: SybenorEventListener
    ) {
        // Sends event 127 with the response data on success. A failure is logged and sends event
        // 131 with the generic error text.
        try {
            // Observed on the main thread. A failure while building the call is only logged, and
            // no event is sent.
            ApiRepository.apiService.getUserSummary(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(value: Any) {
                        val response = value as UserSummaryResponse
                        eventListener.onEvent(127, response.data)
                    }

                    override fun onError(e: Throwable) {
                        ExceptionLogger.getLogger(Repository::class.java).logException(e)
                        Log.d("Repository", "\ud83d\udc7b" + e.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }
                })
        } catch (errView: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(errView)
        }
    }

    /**
     * Same steps as loginEmail: authenticate with json as the body, save the token and a bare
     * user, then fetch the summary through GoogleLoginCallback kind 1. Failures are tracked under
     * the same EMAIL_LOGIN label and send 131 with the generic text. loginPhone calls this method.
     */
    fun loginSocial(json: JSONObject, eventListener: SybenorEventListener) {
        try {
            val body =
                json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.instance.authenticate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(errView: Throwable) {
                        Analytics.trackEvent(
                            "LOGIN_RESPONSE",
                            "EMAIL_LOGIN",
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                        ExceptionLogger.getLogger(Repository::class.java).logException(errView)
                        Log.d("Repository", "\ud83d\udc7b" + errView.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val authResponse = value as AuthResponse
                        saveToken(authResponse.data!!.token)
                        val serverUser = ServerUser()
                        serverUser.userId = authResponse.data!!.userId
                        saveUser(serverUser)
                        val cleverTapDefaultInstance =
                            CleverTapAPI.getDefaultInstance(appContext, null)
                        authResponse.data!!.creditClaimed
                        val signInResultListener = GoogleLoginCallback(EmailLoginObserver(this@Repository, eventListener), cleverTapDefaultInstance, authResponse, eventListener, 1)
                        val map = HashMap<String, Any?>()
                        map["userId"] = authResponse.data!!.userId
                        fetchUserSummary(map, signInResultListener)
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Same flow as loginEmail, but the caller supplies the finished request body, so no JSON is
     * built here; postLogin calls this method.
     */
    fun loginWithRequest(body: RequestBody, eventListener: SybenorEventListener) {
        try {
            ApiRepository.instance.authenticate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(errView: Throwable) {
                        Analytics.trackEvent(
                            "LOGIN_RESPONSE",
                            "EMAIL_LOGIN",
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                        ExceptionLogger.getLogger(Repository::class.java).logException(errView)
                        Log.d("Repository", "\ud83d\udc7b" + errView.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val authResponse = value as AuthResponse
                        saveToken(authResponse.data!!.token)
                        val serverUser = ServerUser()
                        serverUser.userId = authResponse.data!!.userId
                        saveUser(serverUser)
                        val cleverTapDefaultInstance =
                            CleverTapAPI.getDefaultInstance(appContext, null)
                        authResponse.data!!.creditClaimed
                        val signInResultListener = GoogleLoginCallback(EmailLoginObserver(this@Repository, eventListener), cleverTapDefaultInstance, authResponse, eventListener, 1)
                        val map = HashMap<String, Any?>()
                        map["userId"] = authResponse.data!!.userId
                        fetchUserSummary(map, signInResultListener)
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Loads the XML defaults, then fetches with a minimum interval of 3600 seconds, so a cached
     * result younger than that is reused. The fetched values are activated only when the fetch
     * succeeds. The outcome changes only what FirebaseRemoteConfig returns later; no event is
     * sent.
     */
    fun fetchRemoteConfig(eventListener: SybenorEventListener) {
        try {
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            Log.d("Repository", "fetchRemoteConfig: ")
            remoteConfig.fetch(3600L).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    remoteConfig.activate()
                }
            }
        } catch (e: Exception) {
            // A throw from the first attempt triggers one identical retry. Both exceptions are
            // logged, the first one after the retry.
            try {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                Log.d("Repository", "fetchRemoteConfig: ")
                remoteConfig.fetch(3600L).addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        remoteConfig.activate()
                    }
                }
            } catch (e2: Exception) {
                ExceptionLogger.getLogger(javaClass).logException(e2)
                Log.e("Repository", "onCreate: Firebase init Error...")
            }
            ExceptionLogger.getLogger(javaClass).logException(e)
            Log.e("Repository", "onCreate: Firebase init Error...")
        }
    }

    /**
     * Sends the device id as imei and the FCM token, plus user_id when a user is stored.
     * Afterwards it only logs the reply's errMsg or the error. There is no observeOn and no
     * listener, so nothing reaches the screens.
     */
    fun registerFcmToken(fcmToken: String) {
        try {
            val json = JSONObject()
            val uniqueId = Utility.getDeviceId(appContext)
            Log.d("Repository", "\ud83d\udc7b uniqueId: $uniqueId")
            json.put("imei", uniqueId)
            json.put("fcmtoken", fcmToken)
            // A device with no stored user registers with no user_id key.
            if (isLoggedIn) {
                val userId = currentUser!!.userId
                Log.d("Repository", "\ud83d\udc7b userId: $userId")
                json.put("user_id", userId)
            }
            json.put("fcmtoken", fcmToken)
            val body =
                json.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.registerDevice(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        val error = response as ServerError
                        Log.d("Repository", "\ud83d\udc7b" + error.errMsg)
                    }

                    override fun onError(e: Throwable) {
                        Log.d("Repository", "\ud83d\udc7b" + e.localizedMessage)
                    }
                })
        } catch (e: Exception) {
            Log.d("Repository", "\ud83d\udc7b" + e.localizedMessage)
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Runs in the background. A failed task is logged and dropped, a null token is ignored, and a
     * received token goes straight to registerFcmToken. initialize calls this only for a signed-in
     * user.
     */
    fun fetchFcmToken() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(object : OnCompleteListener<String> {
            override fun onComplete(task: Task<String>) {
                if (!task.isSuccessful) {
                    Log.w("Repository", "Fetching FCM registration token failed", task.exception)
                    return
                }
                val result = task.result
                if (result != null) {
                    Log.d("Repository", "\ud83c\udf4f FCM token received")
                    registerFcmToken(result)
                }
            }
        })
    }

    //FIREBASE LOGIN WITH PHONE
    fun sendOtp(phoneNumber: String?, eventListener: SybenorEventListener, activity: Activity?) {
        // Starts Firebase phone verification, with its callbacks bound to activity. A null
        // phoneNumber or activity throws at the !! and is only logged, so the listener gets no
        // event.
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber!!,  // Phone number to verify
                120,  // Timeout duration
                TimeUnit.SECONDS,  // Unit of timeout
                activity!!,  // Activity (for callback binding)
                object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    override fun onCodeSent(
                        verificationId: String,
                        token: PhoneAuthProvider.ForceResendingToken
                    ) {
                        // The verification id is saved raw under VER_ID before event 110 is sent.
                        // A listener reacting to 110 can therefore already call verifyOtp, which
                        // reads that key.
                        savePreference(appContext, "VER_ID", verificationId, true)
                        eventListener.onEvent(110, true)
                        val readString =
                            readPreference(appContext, "VER_ID") as String?
                    }

                    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                        // Firebase calls this when it verifies the number without the user typing
                        // a code; smsCode can then be null. The listener gets 112 without a
                        // sign-in here, because only signInWithPhoneCredential performs one.
                        val smsCode = credential.smsCode
                        eventListener.onEvent(112, credential.smsCode)
                    }

                    override fun onVerificationFailed(e: FirebaseException) {
                        // Every failure sends 114. Only invalid credentials get the error_number
                        // text; too many requests and all other errors get the generic text.
                        if (e is FirebaseAuthInvalidCredentialsException) {
                            // Invalid request
                            eventListener.onEvent(
                                114,
                                appContext!!.resources.getString(R.string.error_number)
                            )
                        } else if (e is FirebaseTooManyRequestsException) {
                            eventListener.onEvent(
                                114,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        } else {
                            appContext!!.resources.getString(R.string.error_generic)
                            eventListener.onEvent(
                                114,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }
                    }
                }) // OnVerificationStateChangedCallbacks
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Pairs the typed code with the VER_ID that sendOtp saved. Without a prior sendOtp, or with a
     * null code, the !! throws and is only logged, so the listener gets no event.
     */
    fun verifyOtp(code: String?, eventListener: SybenorEventListener, activity: Activity?) {
        try {
            val verID = readPreference(appContext, "VER_ID") as String?
            val credential = PhoneAuthProvider.getCredential(verID!!, code!!)
            Log.d("Repository", "verification completed$credential")
            signInWithPhoneCredential(credential, eventListener, activity)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Signs in to Firebase Auth with the credential; success sends 112 with its smsCode, and
     * failure sends 114 with the generic text. Binding to activity removes the listener when that
     * activity stops, so a result arriving after that is not delivered.
     */
    fun signInWithPhoneCredential(credential: PhoneAuthCredential, eventListener: SybenorEventListener, activity: Activity?) {
            try {
                FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(activity!!) { task ->
                        if (task.isSuccessful) {
                            eventListener.onEvent(112, credential.smsCode)
                        } else {
                            eventListener.onEvent(
                                114,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }
                    }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(Repository::class.java).logException(e)
            }
    }

    /**
     * The like parameter is sent as the follow flag. The reply counts as success only when its
     * error object has errCode 0, which gives 150 with a fixed message. Anything else, and a
     * failed call, gives 131. There is no observeOn, so events arrive on an io thread.
     */
    fun followUser(profileId: String?, like: Boolean, eventListener: SybenorEventListener) {
        try {
            val jsonObj = JSONObject()
            jsonObj.put("profileId", profileId)
            jsonObj.put("follow", like)
            val body =
                jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            // The inner catch covers building the subscription and only logs. The outer one covers
            // building the body and also sends 131.
            try {
                ApiRepository.apiService.followUser(body)
                    .subscribeOn(Schedulers.io())
                    .subscribeWith(object : DisposableSingleObserver<Any>() {
                        override fun onError(e: Throwable) {
                            Log.i("response:", "error+" + e.localizedMessage)
                            eventListener.onEvent(
                                131,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }

                        override fun onSuccess(response: Any) {
                            val followResponse = response as FollowResponse?
                            if (followResponse != null && followResponse.error != null && followResponse.error!!.errCode!! == 0) {
                                val message = "User Follow Success"
                                eventListener.onEvent(150, message)
                            } else {
                                eventListener.onEvent(
                                    131,
                                    appContext!!.resources.getString(R.string.error_generic)
                                )
                            }
                        }
                    })
            } catch (e: Exception) {
                ExceptionLogger.getLogger(Repository::class.java).logException(e)
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
            eventListener.onEvent(
                131,
                appContext!!.resources.getString(R.string.error_generic)
            )
        }
    }

    /**
     * Reads the interests saved under INTEREST_SELECTED_CATEGORY and posts them; an absent key
     * passes null on to postInterests.
     */
    fun uploadSelectedInterests(){
        val interests = readPreference(appContext, "INTEREST_SELECTED_CATEGORY") as SelectedInterests?
        postInterests(interests)
    }

    /**
     * Fire and forget: the reply is only cast, and both outcomes are ignored, so callers learn
     * nothing about success. saveInterests is the same call.
     */
    fun postInterests(interests: SelectedInterests?) {
        try {
            val json: String = Utility.toJson2(interests)
            val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.saveUserInterests(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        val error = response as ServerError
                    }

                    override fun onError(e: Throwable) {}
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Sends the buy-now analytics model serialized by Utility.toJson2; like postInterests, it
     * ignores both the reply and errors.
     */
    fun trackBuyNow(buyNow: AnalyticsBuyNow) {
        try {
            val json: String = Utility.toJson2(buyNow)
            val body =
                json.toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.trackBuyNow(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        val error = response as ServerError
                    }

                    override fun onError(e: Throwable) {}
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Gathers every tagId from every photo's tagDetails, in order, and posts them with the post
     * id. Photos whose tag list Utility.isEmpty reports empty are skipped. Example: photos tagged
     * t1, t2 and one photo with no tags give tag_ids t1, t2. The reply is ignored, and the
     * listener receives no event on any path.
     */
    fun saveFeedTags(feed: Feed, eventListener: SybenorEventListener?) {
        try {
            val tagIds = ArrayList<Any?>()
            if (!Utility.isEmpty(feed.photoImageUrls)) {
                for (photo: Photo in feed.photoImageUrls!!) {
                    if (!Utility.isEmpty(photo.tagDetails)) {
                        for (summary: TagsSummary in photo.tagDetails!!) {
                            tagIds.add(summary.tagId)
                        }
                    }
                }
            }
            val jsonObj = JSONObject()
            jsonObj.put("tag_ids", tagIds)
            jsonObj.put("postId", feed.feedId)
            val body =
                jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.saveTags(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        val error = response as ServerError
                    }

                    override fun onError(e: Throwable) {}
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
            if (eventListener != null) {
                appContext!!.resources.getString(R.string.error_generic)
            }
        }
    }

    /**
     * Observed on the main thread. errCode 0 sends 154 with no data; a nonzero errCode sends 131
     * with the server's errMsg, and a failed call sends 131 with the generic text.
     * updateUser(body, ...) and postUserSummary route here.
     */
    fun updateProfile(body: RequestBody, eventListener: SybenorEventListener) {
        try {
            ApiRepository.apiService.updateProfile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.d("Repository", "\ud83d\udc7b" + e.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as UserSummaryResponse
                        if (response.error!!.errCode!! == 0) {
                            eventListener.onEvent(154, null)
                        } else {
                            eventListener.onEvent(131, response.error!!.errMsg)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Sends the file at path as one multipart part named files, under the file's own name.
     * asRequestBody reads the file only when the request is written, so a file that cannot be read
     * surfaces as onError and 131. A non-empty reply sends two events in order: 154 with the first
     * item's s3Path, then 228 with that item. An empty or null list sends 131 with null. uploadDP
     * calls this method.
     */
    fun uploadImage(path: String, eventListener: SybenorEventListener) {
        try {
            val file = File(path)
            val parts = ArrayList<MultipartBody.Part>()
            val body = file.asRequestBody("image".toMediaTypeOrNull())
            val name = file.name
            parts.add(MultipartBody.Part.createFormData("files", name, body))
            ApiRepository.apiService.uploadFiles(
                parts,
                "YOUR_AUTH_TOKEN",
                "YOUR_USER_ID"
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as PhotoResponse
                        if (response.data != null && !response.data!!.isEmpty()) {
                            eventListener.onEvent(154, response.data!![0].s3Path)
                            eventListener.onEvent(228, response.data!![0])
                        } else {
                            eventListener.onEvent(131, null)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Query keys are category_id, postId, st for start and lt for limit; for example, start 0 and
     * limit 10 send st=0 and lt=10. Only a non-empty list sends 119. An empty page or a failed
     * call sends nothing, so the caller gets no signal in those cases. Events arrive on an io
     * thread.
     */
    fun getCategoryFeeds(postId: String?, categoryId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) {
        try {
            val map = HashMap<String, Any?>()
            map["category_id"] = categoryId
            map["postId"] = postId
            map["st"] = start
            map["lt"] = limit
            ApiRepository.apiService.getCategoryFeeds(map)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as FeedListDetailResponse
                        if (response.data != null && response.data!!.size > 0) {
                            eventListener.onEvent(119, response.data)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Same as getCategoryFeeds with tag_id in place of category_id, and the same rule that 119 is
     * sent only for a non-empty list.
     */
    fun getTagFeeds(postId: String?, tagId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) {
        try {
            val map = HashMap<String, Any?>()
            map["tag_id"] = tagId
            map["postId"] = postId
            map["st"] = start
            map["lt"] = limit
            ApiRepository.apiService.getTagFeeds(map)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as FeedListDetailResponse
                        if (response.data != null && response.data!!.size > 0) {
                            eventListener.onEvent(119, response.data)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Sends 151 with the comment list only when it has items. An empty list or a failure sends
     * nothing, and there is no observeOn.
     */
    fun getComments(postId: String?, start: Int, limit: Int, eventListener: SybenorEventListener) {
        try {
            val map = HashMap<String, Any?>()
            map["postId"] = postId
            map["st"] = start
            map["lt"] = limit
            ApiRepository.apiService.getComments(map)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as ServerCommentResponse
                        if (response.data != null && response.data!!.size > 0) {
                            eventListener.onEvent(151, response.data)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Also uses event 119, but here the data is the first post alone, whereas in the feed calls it
     * is a list.
     */
    fun getPost(postId: String?, eventListener: SybenorEventListener) {
        try {
            val map = HashMap<String, Any?>()
            map["postId"] = postId
            ApiRepository.apiService.getPost(map)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as PostResponse
                        if (response.data != null && response.data!!.size > 0) {
                            eventListener.onEvent(119, response.data!![0])
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Observed on the main thread. Non-null data sends 141 with the whole response; otherwise a
     * nonzero errCode sends 131 with errMsg. Null data with errCode 0, or with no error object,
     * sends no event.
     */
    fun getBuckets(map: HashMap<String, Any?>, eventListener: SybenorEventListener) {
        try {
            ApiRepository.apiService.getBuckets(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.d("Repository", "\ud83d\udc7b" + e.message)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as BucketResponse
                        if (response.data != null) {
                            eventListener.onEvent(141, response)
                        } else if (response.error != null && response.error!!.errCode!! != 0) {
                            Log.d("Repository", "\ud83d\udc7b" + response.error!!.errMsg)
                            eventListener.onEvent(131, response.error!!.errMsg)
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Builds postModel with bucket_id, postId, bliName and like_id, serverUser with
     * contributorUserName, and like from summary.isLiked as given, so the summary must already
     * hold the state to send. errCode 0 sends 132 with the server's likeId; anything else sends
     * 131. No observeOn.
     */
    fun likePost(summary: FeedSummary, eventListener: SybenorEventListener) {
        try {
            val postModel = JSONObject()
            postModel.put("bucket_id", summary.bucketId)
            postModel.put("postId", summary.feedId)
            postModel.put("bliName", summary.feedTitle)
            postModel.put("like_id", summary.likeId)
            val serverUser = JSONObject()
            // A summary without user throws here and is caught, which sends 131 before any request
            // is made.
            serverUser.put("contributorUserName", summary.user!!.contributorUserName)
            val request = JSONObject()
            request.put("postModel", postModel)
            request.put("serverUser", serverUser)
            request.put("like", summary.isLiked)
            val body =
                request.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.likePost(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as LikeResponse
                        if (response.error!!.errCode!! == 0) {
                            eventListener.onEvent(132, response.likeId)
                        } else {
                            eventListener.onEvent(
                                131,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
            eventListener.onEvent(
                131,
                appContext!!.resources.getString(R.string.error_generic)
            )
        }
    }

    /**
     * Posts event, body and publish id together with the app's versionCode; the reply and errors
     * are ignored. A null appContext throws at the version lookup and is only logged.
     */
    fun logEvent(event: String?, body: String?, publishId: String?) {
        try {
            val jsonObj = JSONObject()
            jsonObj.put("EVENT", event)
            jsonObj.put("BODY", body)
            jsonObj.put("PUBLISH_ID", publishId)
            jsonObj.put(
                "APP_VERSION_CODE",
                appContext!!.packageManager.getPackageInfo(appContext!!.packageName, 0).versionCode
            )
            val requestBody =
                jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.logEvent(requestBody)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onSuccess(response: Any) {
                        val error = response as ServerError
                    }

                    override fun onError(e: Throwable) {}
                })
        } catch (e: Exception) {
            Log.d("Repository", "\ud83c\udf4e" + e.localizedMessage)
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /** The activity that hosts the screens (MainActivity), for calls that need one. */
    var hostActivity: java.lang.ref.WeakReference<Activity>? = null

    /**
     * Kept as a WeakReference so this long-lived Repository does not hold the activity; get()
     * returns null once the activity is collected.
     */
    fun setActivity(activity: Activity) {
        hostActivity = java.lang.ref.WeakReference(activity)
    }

    /** Start of a session: a signed-in user's device token is registered with the server again. */
    fun initialize() {
        // The token arrives later through fetchFcmToken's listener; only a stored CURR_USER
        // triggers the fetch.
        try {
            if (isLoggedIn) fetchFcmToken()
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    fun logout() {
        // Signs out of Google, then Facebook, and last removes the stored user and session token.
        // Any failure skips the steps after it, so the user can remain stored.
        try {
            // These options rebuild a client for GoogleSignIn.getClient. signOut only starts the
            // sign-out, and the stored user is removed without waiting for it to finish.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(appContext!!.getString(R.string.default_web_client_id))
                .requestEmail()
                .build()
            val mGoogleSignInClient = GoogleSignIn.getClient(appContext!!, gso)
            mGoogleSignInClient.signOut()
            LoginManager.getInstance().logOut()
            AccessToken.setCurrentAccessToken(null)
            saveUser(null)
            saveToken(null)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
        }
    }

    /**
     * Sends the same postModel and serverUser shape as likePost, with text in place of like.
     * success true sends 161 with the returned commentModel. A false or null success, a failed
     * call, or a feed without user (caught) sends 131. No observeOn.
     */
    fun postComment(model: ServerCommentModel, feed: Feed, eventListener: SybenorEventListener) {
        try {
            val postModel = JSONObject()
            postModel.put("bucket_id", feed.bucketId)
            postModel.put("postId", feed.feedId)
            postModel.put("bliName", feed.feedTitle)
            postModel.put("like_id", feed.likeId)
            val serverUser = JSONObject()
            serverUser.put("contributorUserName", feed.user!!.contributorUserName)
            val request = JSONObject()
            request.put("postModel", postModel)
            request.put("serverUser", serverUser)
            request.put("text", model.text)
            val body =
                request.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
            ApiRepository.apiService.postComment(body)
                .subscribeOn(Schedulers.io())
                .subscribeWith(object : DisposableSingleObserver<Any>() {
                    override fun onError(e: Throwable) {
                        Log.i("response:", "error+" + e.localizedMessage)
                        eventListener.onEvent(
                            131,
                            appContext!!.resources.getString(R.string.error_generic)
                        )
                    }

                    override fun onSuccess(value: Any) {
                        val response = value as ServerPostCommentResponse
                        if (response.success == true) {
                            eventListener.onEvent(161, response.commentModel)
                        } else {
                            eventListener.onEvent(
                                131,
                                appContext!!.resources.getString(R.string.error_generic)
                            )
                        }
                    }
                })
        } catch (e: Exception) {
            ExceptionLogger.getLogger(Repository::class.java).logException(e)
            eventListener.onEvent(
                131,
                appContext!!.resources.getString(R.string.error_generic)
            )
        }
    }

    /**
     * Routes the user after sign-in from currentScreen and currentAction, then closes with 344,
     * 157 and 345. Example: PRODUCT_LIST with CLICK_ADD_CART sends 37, 344, 157, 345. An unlisted
     * screen such as HOME sends 106 false, then 128 LOGIN_SUCCESS, then 344, 157, 345.
     */
    fun trackNavigation(eventListener: SybenorEventListener) {
        try {
            if (currentUser != null) {
                // The Branch identity is set to the stored user's id first; a null userId, or any
                // failure here, takes the catch path.
                val branch = Branch.getInstance()
                branch.setIdentity(currentUser!!.userId!!)
            }
            // A missing screen or action ends in the catch block below
            when (currentScreen!!) {
                "SHOP" -> {
                    eventListener.onEvent(106, false)
                    eventListener.onEvent(30, "LOGIN_SUCCESS")
                }
                "NEW_SHOP" -> {
                    // An action not listed for NEW_SHOP sends no action event, only the closing
                    // three.
                    when (currentAction!!) {
                        "CLICK_CART" -> eventListener.onEvent(335, null)
                        "CLICK_WISHLIST" -> eventListener.onEvent(
                            70,
                            null
                        )
                        "CLICK_MY_ORDERS" -> eventListener.onEvent(
                            47,
                            null
                        )
                        "CLICK_MY_ADDRESSBOOK" -> eventListener.onEvent(
                            55,
                            null
                        )

                    }
                }
                "COMMENTS_POPUP" -> eventListener.onEvent(158, null)
                "PRODUCT_DETAILS", "EXPLORE", "VIDEO_TYPES" -> when (currentAction!!) {
                    "CLICK_WISHLIST" -> eventListener.onEvent(
                        331,
                        null
                    )
                    "CLICK_CART" -> eventListener.onEvent(335, null)
                    "CLICK_ADD_CART" -> eventListener.onEvent(37, null)
                    "CLICK_PROFILE", "MY_PROFILE_CLICK" -> eventListener.onEvent(336, null)
                    "CLICK_FOLLOW" -> eventListener.onEvent(337, null)
                    "CLICK_UPLOAD" -> eventListener.onEvent(339, null)
                }
                "PRODUCT_LIST" -> when (currentAction!!) {
                    "CLICK_WISHLIST" -> eventListener.onEvent(
                        331,
                        null
                    )
                    "CLICK_ADD_CART" -> eventListener.onEvent(37, null)
                }
                "SINGLE_CONTENT_PAGE" -> {
                    when (currentAction!!) {
                        "CLICK_LIKE" -> eventListener.onEvent(132, null)
                        "CLICK_SAVE_POST" -> eventListener.onEvent(
                            338,
                            null
                        )
                        "CLICK_FOLLOW" -> eventListener.onEvent(
                            337,
                            null
                        )
                        "CLICK_REPORT_POST" -> eventListener.onEvent(
                            9,
                            null
                        )
                    }
                }
                else -> {
                    eventListener.onEvent(106, false)
                    eventListener.onEvent(128, "LOGIN_SUCCESS")
                }
            }
            eventListener.onEvent(344, null)
            eventListener.onEvent(157, null)
            eventListener.onEvent(345, null)
        } catch (e: Exception) {
            // The fallback order differs from the normal path: 157 and 128 LOGIN_SUCCESS come
            // before 344 and 345, and 106 is not sent.
            eventListener.onEvent(157, null)
            eventListener.onEvent(128, "LOGIN_SUCCESS")
            eventListener.onEvent(344, null)
            eventListener.onEvent(345, null)
            ExceptionLogger.getLogger(javaClass).logException(e)
            Log.e("Repository", "onCreate: Firebase init Error...")
        }
    }
}
