/*
 * Backs the profile-picture step of sign-up: it sends sign-up data to the repository, fetches
 * default images and uploads a picture URL. Results come back only through LiveData fields. The
 * handler classes in this package write into uploadedPicUrl, defaultProfileImages and
 * errorMessage, so those fields and application must stay visible to them. trackClick posts click
 * events into analyticsEvents and also logs them to Analytics.
 */
package com.sybenor.bucketlist.login.SignUp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.DummyProfileImages
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Analytics
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class EnterProPicViewModel(application : Application)
    : AndroidViewModel(application) {
    val repository = Repository.getInstance(application)

    /**
     * Kept so the handler classes can read string resources when they post errorMessage.
     */
    internal val application = application
    val uploadedPicUrl : MutableLiveData<String> = MutableLiveData()
    val defaultProfileImages : MutableLiveData<List<DummyProfileImages>> = MutableLiveData()
    val errorMessage : MutableLiveData<String> = MutableLiveData()
    val analyticsEvents : MutableLiveData<List<String>> = MutableLiveData()

    /**
     * Each *LiveData field holds the same object as its plain-named field above, so a value set
     * through either name reaches observers of both.
     */
    val uploadedPicUrlLiveData : MutableLiveData<String> = uploadedPicUrl
    val defaultProfileImagesLiveData : MutableLiveData<List<DummyProfileImages>> = defaultProfileImages
    val errorMessageLiveData : MutableLiveData<String> = errorMessage
    val analyticsEventsLiveData : MutableLiveData<List<String>> = analyticsEvents

    // signUpType: 0 = email, 1 = phone, 2 = Facebook, 3 = Google
    fun signUp(user: ServerUser, listener: SybenorEventListener) {
        // Keys are added in two passes keyed on the sign-up type. Types 2 and 3 get social ids and
        // type 1 gets mobile; then email and password go with any type that has them (a phone user
        // who came with an email chose a password). Example: type 3 yields idToken, googleId, email,
        // image and name.
        val jTemp = JSONObject()
        when(user.signUpType) {
            2 -> {
                jTemp.put("idToken" , user.idToken)
                jTemp.put("facebookId" , user.facebookId)
            }
            3 -> {
                jTemp.put("idToken", user.idToken)
                jTemp.put("googleId", user.googleId)
            }
        }
        when(user.signUpType) {
            1 ->  {
                jTemp.put("idToken" , user.idToken)
                jTemp.put("mobile" , user.phNumber)
            }
        }
        jTemp.put("email" , user.email)
        jTemp.put("password" , user.password)
        jTemp.put("image" , user.propicUrl)
        jTemp.put("name" , user.displayName)
        // The body is built on every call but only sent on the postLogin branch; the phone and
        // social calls take the JSONObject itself.
        val requestBody = jTemp.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        // Type 2 falls to the else branch along with 0 and any unlisted value, so it goes through
        // postLogin, while only type 3 uses loginSocial.
        when(user.signUpType) {
            1 -> repository.loginPhone(jTemp, listener)
            3 -> repository.loginSocial(jTemp, listener)
            else -> repository.postLogin(requestBody, listener)
        }
    }

    /**
     * Hands a fresh DefaultImagesRequest to requestInViewModel; the outcome shows up in
     * defaultProfileImages or errorMessage.
     */
    fun getDefaultImages() = requestInViewModel(this, DefaultImagesRequest(this))

    /**
     * Wraps the URL and a user id in a JSON body such as {"url": url, "uid": ...} and sends it
     * through UrlUploadRequest. The stored path comes back in uploadedPicUrl.
     */
    fun uploadPicUrl(url : String) {
        val jTemp = JSONObject()
        jTemp.put("url" , url)
        jTemp.put("uid", "YOUR_USER_ID")

        val requestBody = jTemp.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        requestInViewModel(
            this,
            UrlUploadRequest(
                requestBody,
                this
            )
        )
    }

    companion object {
        @JvmStatic
        fun trackClick(
            model: EnterProPicViewModel,
            eventName: String
        ) {
            // Only these two event names do anything, and any other name posts and logs nothing.
            // Each posts a two-item list: the event name, then the JSON text
            // {"SCREEN_NAME":"ENTER_PRO_PIC"}.
            if (eventName == "CLICK_UPLOAD_PHOTO") {
                val jsonObject = JSONObject()
                jsonObject.put("SCREEN_NAME", "ENTER_PRO_PIC")
                model.analyticsEvents.value = listOf("CLICK_UPLOAD_PHOTO", jsonObject.toString())
                Analytics.logEvent("CLICK_UPLOAD_PHOTO", "ENTER_PRO_PIC")
            } else if (eventName == "CLICK_BTN_SKIP") {
                val jsonObject = JSONObject()
                jsonObject.put("SCREEN_NAME", "ENTER_PRO_PIC")
                model.analyticsEvents.value = listOf("CLICK_BTN_SKIP", jsonObject.toString())
                Analytics.logEvent("CLICK_BTN_SKIP", "ENTER_PRO_PIC")
            }
        }
    }
}
