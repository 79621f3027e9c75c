/*
 * Backs the profile screen by loading a user's profile and tagged brands from ApiRepository and
 * publishing them through LiveData, with loadingData raised around each request. Photo upload runs
 * in two steps: uploadPhoto asks the server for upload URLs for the selected file names, then
 * uploadUrl sends each file to its URL and saves the new picture URL on the current user through
 * repository.updateProfile. logEvent turns screen actions into an event label plus a JSON payload
 * for analyticsLiveData, and every branch but CLICK_FEED also calls Analytics.trackEvent.
 * ShareTextListener fills shareText only after a short dynamic link has been built.
 */
package com.sybenor.bucketlist.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.profile.actions.ServerUserEventListener
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.BrandSummaryListResponse
import com.sybenor.bucketlist.models.server.FileName
import com.sybenor.bucketlist.models.server.Profile
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.UrlResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    val repository = Repository.getInstance(application)
    /**
     * Read once when the view model is built. The logEvent branches that call
     * repository.getCurrentUser() see the user at call time instead, so the two can differ after a
     * login or logout.
     */
    var currentUserSummary = repository.getCurrentUser()
    /**
     * A getter, so every read goes back to the repository instead of caching the value.
     */
    val isLoggedIn get() = repository.isLoggedIn
    /**
     * Set by both profile loaders on success and read by isOwnProfile and the tab and share
     * events. It stays null until the first profile arrives.
     */
    var profileUser: ServerUser? = null
    /**
     * Each stream pairs a private MutableLiveData with a read-only LiveData view of the same
     * object.
     */
    private val userProfileData = MutableLiveData<ServerUser>()
    val userProfileLiveData: LiveData<ServerUser> = userProfileData
    private val updatedUserData = MutableLiveData<ServerUser>()
    val updatedUserLiveData: LiveData<ServerUser> = updatedUserData
    private val taggedBrandsData = MutableLiveData<ArrayList<BrandSummary>>()
    val taggedBrandsLiveData: LiveData<ArrayList<BrandSummary>> = taggedBrandsData
    /**
     * Plain copy of the latest tagged brands, kept next to the LiveData. It is null before loading
     * or when the server returned no data.
     */
    var taggedBrands: ArrayList<BrandSummary>? = null
    /**
     * Unlike the other streams, the mutable source is public, so code outside this class can also
     * set the loading flag.
     */
    val loadingData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loadingData
    private val analyticsEventData = MutableLiveData<List<String>>()
    val analyticsLiveData: LiveData<List<String>> = analyticsEventData
    /**
     * Stays empty until ShareTextListener succeeds.
     */
    var shareText: String = ""
    /**
     * Holds the file of the current upload. uploadPhoto replaces it, and a successful upload
     * empties it.
     */
    var selectedFiles = arrayListOf<File>()
    private var photoNames = arrayListOf<String>()

    /**
     * Wraps profile.result in a ServerUser, stores it as profileUser and posts it. On error it
     * only clears loading and logs, so the previous profileUser and LiveData value stay in place.
     */
    fun getUserProfile(userId: String) {
        apiRx<Profile> {
            single = ApiRepository.getProfile(userId)
            // Runs while the request block is being set up, so loading is shown before either
            // callback can fire.
            loadingData.value = true
            onSuccess = { profile ->
                profileUser = ServerUser(profile.result)
                userProfileData.value = profileUser
                loadingData.value = false
            }
            onError = { e ->
                loadingData.value = false
                AppHelpers.logError(this, e)
            }
        }
    }

    fun isOwnProfile(): Boolean {
        // Both ids must be present, because two nulls compare equal with ==. Example: "u1" and
        // "u1" gives true, while "u1" and null gives false.
        return if (currentUserSummary?.userId != null && profileUser?.contributorId != null)
            currentUserSummary?.userId == profileUser?.contributorId
        else
            false
    }

    fun logEvent(event: String, data: Any?) {
        // Each known event builds a payload with SCREEN_NAME set to PROFILE and posts a two-item
        // list of label and JSON text to analyticsLiveData. An unknown event does nothing.
        when (event) {
            "CLICK_EDIT" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    // org.json's put drops the key when the value is null, so a logged-out user
                    // yields a payload with no USER_ID.
                    put("USER_ID", currentUserSummary?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_EDIT", it.toString())
                }
                Analytics.trackEvent("CLICK_EDIT", "PROFILE", currentUserSummary?.userId)
            }
            "CLICK_MENU" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", currentUserSummary?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_MENU", it.toString())
                }
                Analytics.trackEvent("CLICK_MENU", "PROFILE", currentUserSummary?.userId)
            }
            "CLICK_FEED" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    // The string template turns a null data into the text "null" instead of
                    // leaving the key out.
                    put("FEED_ID", "$data")
                    put("USER_ID", repository.getCurrentUser()?.userId)
                }.also {
                    // This branch posts under the SHOW_SCREEN label instead of its own name and
                    // makes no Analytics.trackEvent call.
                    analyticsEventData.value = listOf("SHOW_SCREEN", it.toString())
                }
            }
            "CLICK_ADD_ADDRESS" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", currentUserSummary?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_ADD_ADDRESS", it.toString())
                }
                Analytics.trackEvent("CLICK_ADD_ADDRESS", "PROFILE", currentUserSummary?.userId)
            }
            "CLICK_CASHBACK" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", repository.getCurrentUser()?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_CASHBACK", it.toString())
                }
                Analytics.trackEvent("CLICK_CASHBACK", "PROFILE", repository.getCurrentUser()?.userId)
            }
            "CLICK_CART" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", currentUserSummary?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_CART", it.toString())
                }
                Analytics.trackEvent("CLICK_CART", "PROFILE", currentUserSummary?.userId)
            }
            "CLICK_LOGOUT" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", currentUserSummary?.userId)
                }.also {
                    analyticsEventData.value = listOf("CLICK_LOGOUT", it.toString())
                }
                Analytics.trackEvent("CLICK_LOGOUT", "PROFILE", currentUserSummary?.userId)
            }
            "SHOW_SCREEN" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", repository.getCurrentUser()?.userId)
                }.also {
                    analyticsEventData.value = listOf("SHOW_SCREEN", it.toString())
                }
                // Unlike the payload, trackEvent gets no user id here.
                Analytics.trackEvent("SHOW_SCREEN", "PROFILE")
            }
            "SWITCH_PROFILE_TAB" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    // USER_ID is the viewed profile's userId and CONTRIBUTOR_ID the signed-in
                    // user's, so viewing your own profile puts the same id in both. SWITCH_TO is
                    // data as text, e.g. 2 becomes "2".
                    put("USER_ID", profileUser?.userId)
                    put("CONTRIBUTOR_ID", repository.getCurrentUser()?.userId)
                    put("SWITCH_TO", "$data")
                }.also {
                    analyticsEventData.value = listOf("SWITCH_PROFILE_TAB", it.toString())
                }
                Analytics.trackEvent("SWITCH_PROFILE_TAB", "PROFILE", profileUser?.userId, repository.getCurrentUser()?.userId, "$data")
            }
            "SHARE_PROFILE" -> {
                JSONObject().apply {
                    put("SCREEN_NAME", "PROFILE")
                    put("USER_ID", profileUser?.userId)
                    put("CONTRIBUTOR_ID", repository.getCurrentUser()?.userId)
                }.also {
                    analyticsEventData.value = listOf("SHARE_PROFILE", it.toString())
                }
                Analytics.trackEvent("SHARE_PROFILE", "PROFILE", profileUser?.userId, repository.getCurrentUser()?.userId)
            }
        }
    }

    /**
     * An inner class so it can write the enclosing shareText. On failure or an exception it logs,
     * and shareText keeps its old value.
     */
    inner class ShareTextListener: OnCompleteListener<ShortDynamicLink> {
        override fun onComplete(task: Task<ShortDynamicLink>) {
            try {
                if (task.isSuccessful && task.result != null) {
                    val shortLink = task.result?.shortLink
                    // A null shortLink would put the word "null" into the text.
                    shareText = "Click here to see the profile on Wishwell: $shortLink"
                } else {
                    ExceptionLogger.forClass(this.javaClass).log(task.exception)
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(this.javaClass).log(e)
            }
        }
    }

    fun uploadPhoto(file: File) {
        loadingData.value = true
        // Replacing the list limits each call to one file and discards any earlier selection.
        selectedFiles = arrayListOf(file)
        // photoNames is cleared first, so this request only carries the names of the current
        // selection.
        photoNames.clear()
        // map is used only for its side effect. For example, a file at /x/photo.jpg adds
        // "photo.jpg".
        selectedFiles.map {asd-> photoNames.add(asd.name) }
        try {
            apiRx<UrlResponse> {
                // Asks for upload URLs for these names; uploadUrl pairs the returned URLs with the
                // files by index.
                single = ApiRepository.requestUrl(getRequestPhotoNames(photoNames))
                onSuccess = { urlResponse ->
                    try {
                        // A failure inside uploadUrl is logged here instead of reaching onError.
                        uploadUrl(urlResponse, selectedFiles)
                    } catch (e: Exception) {
                        AppHelpers.logException(this, e)
                    }
                }
                onError = {
                    loadingData.value = false
                    AppHelpers.logError(this, it)
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while building the request, such as during serialization.
            ExceptionLogger.forClass(this.javaClass).log(e)
        }
    }

    // Uploads each file to the matching upload URL, then stores the new picture URL on the current user.
    private fun uploadUrl(urlResponse: UrlResponse, imageFileList: ArrayList<File>) {
        val data = urlResponse.data
        try {
            // Null data uploads nothing. A missing file at an index, or a null uplaodURL, throws
            // inside the per-item try, so it is logged and the remaining items still run.
            data?.forEachIndexed { index, url ->
                try {
                    // The JPEG media type is used whatever the file's name is.
                    val MEDIA_TYPE_PNG = "image/jpeg".toMediaTypeOrNull()
                    val requestBody: RequestBody =
                        RequestBody.create(MEDIA_TYPE_PNG, imageFileList[index])
                    apiRx<Response<Void>> {
                        // Each file goes to the URL the server returned for its index.
                        single = ApiRepository.sendToUrl(url.uplaodURL!!, requestBody)
                        // Takes the current user (asserted non-null) and sets propicUrl to the
                        // base plus the file name; for example, a backend.url of base/ gives
                        // base/media/photo.jpg. It then sends the whole user as JSON to
                        // updateProfile with a ServerUserEventListener for the result and empties
                        // both selection lists.
                        onSuccess = {
                            val userData = repository.getCurrentUser()!!
                            // The picture's host: the backend.url setting's media/ when set
                            userData.propicUrl = (System.getProperty("backend.url")?.trimEnd('/')?.plus("/media") ?: "https://images.wishwell.example") + "/${imageFileList[index].name}"
                            repository.updateProfile(
                                Utility.serializeToJsonString(userData)
                                    .toRequestBody("application/json; charset=utf-8".toMediaType()),
                                ServerUserEventListener(this@ProfileViewModel, userData)
                            )
                            photoNames.clear()
                            selectedFiles.clear()
                        }
                        // Clears loading and logs; the selection lists keep their contents.
                        onError = {
                            loadingData.value = false
                            AppHelpers.logError(this, it)
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.forClass(this.javaClass).log(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(this.javaClass).log(e)
        }
    }

    /**
     * For example, ["photo.jpg"] is wrapped in FileName and serialized to a UTF-8 JSON request
     * body.
     */
    private fun getRequestPhotoNames(photoNames: ArrayList<String>): RequestBody {
        return Utility.serializeToJsonString(FileName(photoNames))
            .toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * Makes the same fetch as getUserProfile but posts to updatedUserLiveData and also stores the
     * result with repository.saveUser, so the saved user follows the server copy.
     */
    fun getUpdateUserProfile(userId: String) {
        apiRx<Profile> {
            single = ApiRepository.getProfile(userId)
            loadingData.value = true
            onSuccess = { profile ->
                profileUser = ServerUser(profile.result)
                updatedUserData.value = profileUser
                loadingData.value = false
                repository.saveUser(profileUser)
            }
            onError = { e ->
                loadingData.value = false
                AppHelpers.logError(this, e)
            }
        }
    }

    /**
     * params are passed unchanged to ApiRepository.getUserTaggedBrands.
     */
    fun getUserTaggedBrands(params: HashMap<String, Any>) {
        apiRx<BrandSummaryListResponse> {
            single = ApiRepository.getUserTaggedBrands(params)
            loadingData.value = true
            onSuccess = { brandSummaryListResponse ->
                taggedBrands = brandSummaryListResponse.data?.let { ArrayList(it) }
                taggedBrandsData.value = taggedBrands
                loadingData.value = false
            }
            onError = { e ->
                loadingData.value = false
                AppHelpers.logError(this, e)
            }
        }
    }

}
