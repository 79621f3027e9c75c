/*
 * Holds the saving state for the UPI ID screen and sends the ID to the server as a JSON body with
 * a single upi_id field. isSaving is set true before apiRx starts the call, and the success or
 * error callback sets it back to false.
 */
package com.sybenor.bucketlist.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SaveUpiIdViewModel(application: Application) :
    AndroidViewModel(application) {

    val repository: Repository
    val isSaving = MutableLiveData<Boolean>()

    init {
        repository = Repository.getInstance(application)

        // The result of getCurrentUser is not used here.
        repository.getCurrentUser()
    }

    fun saveUpiId(upiId: String) {
        try {
            val jsonBody = JSONObject()
            jsonBody.put("upi_id", upiId)
            Log.debug(repository.getUserInfo().toString())
            val body = jsonBody
                .toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            // postValue is used so the flag can be set from any thread; it is set before the
            // request starts, so observers see saving begin before a callback clears it.
            isSaving.postValue(true)
            apiRx(SaveUpiIdRequest(body, this))
        } catch (e: Exception) {
            // Exceptions from building the body or starting the request are reported, not thrown.
            ExceptionLogger.forClass(SaveUpiIdViewModel::class.java).report(e)
        }
    }

}
