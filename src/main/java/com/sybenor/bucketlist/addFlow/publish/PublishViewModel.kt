/*
 * Turns a Feed into a JSON request body, posts it through ApiRepository.addPost and reports the
 * outcome through LiveData. A created feed goes to addedFeed, and a server or network failure goes
 * to error as a message. addPost writes neither feed nor data.
 */
package com.sybenor.bucketlist.addFlow.publish

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PublishViewModel (application: Application): AndroidViewModel(application) {

  val repo = Repository.getInstance(application)

  val app = application



  val feedSource = MutableLiveData<Feed>()
  private val dataLiveData = MutableLiveData<Feed>()
  private val addedFeedSource = MutableLiveData<Feed>()
  private val errorSource = MutableLiveData<String>()

  val feed: LiveData<Feed> = feedSource
  val data: LiveData<Feed> = dataLiveData
  val addedFeed: LiveData<Feed> = addedFeedSource
  val error: LiveData<String> = errorSource

  fun addPost(feed: Feed?, user: ServerUser?) {
    val gson = Utility.toJson2(feed)
    val req = JSONObject(gson)
    // the server expects the photos array as a string
    req.put("photos", req.get("photos").toString())
    // After the put, a photos array like [1,2] is sent as the string "[1,2]" inside the body.
    // req.get throws JSONException if the serialized feed has no photos key.
    val photoString = req.toString()
    com.sybenor.bucketlist.utils.Log.log("👻 $gson")
    val rawBody = photoString.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    apiRx<AddPostResponse> {
      single = ApiRepository.addPost(rawBody)
      // Only a response with data and an error object whose errCode is 0 counts as success. If the
      // error object is absent, the else branch runs and error receives null.
      onSuccess = {
        com.sybenor.bucketlist.utils.Log.log("👻 $it")
        if(it.data != null && it.error?.errCode?.equals(0) == true) addedFeedSource.value = it.data
        else errorSource.value = it.error?.errMsg
      }
      // Transport or parsing failures surface as the generic localized message, not the exception
      // text.
      onError = {
        errorSource.value = app.resources.getString(R.string.error_generic)
        com.sybenor.bucketlist.utils.Log.log("👻 $it")
      }
    }

  }

  /**
   * Read from the repository on each access, so it reflects repo.currUser at the time of the call.
   */
  val currentUser: ServerUser? get() = repo.currUser

}
