/*
 * Loads report reasons and posts reports to the server, exposing the results as LiveData. Each
 * call builds a request and hands requestInViewModel the Single plus success and error callbacks,
 * which post to reasonList or blockedStatus. Because they use postValue, these callbacks can run
 * off the main thread. blockUser and postReason both feed blockedStatus, so an observer cannot
 * tell which request produced a value.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.models.server.ReportResponse
import okhttp3.MediaType.Companion.toMediaType
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Report
import okhttp3.MediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class ReportViewModel (application: Application) : AndroidViewModel(application) {
    init {
        Repository.getInstance(application)
    }

    val reasonList = MutableLiveData<List<Report>>()
    /**
     * The same object as reasonList, not a read-only view, so observers can also write to it.
     */
    val reasonListLive: MutableLiveData<List<Report>> = reasonList

    val blockedStatus = MutableLiveData<Boolean>()
    val blockedStatusLive: MutableLiveData<Boolean> = blockedStatus

    fun fetchReason() {
        requestInViewModel<ReportResponse> {
            single = ApiRepository.apiService.getReportReasons()
            onSuccess = {
                reasonList.postValue(it.reportList)
            }

            onError = {
                it.printStackTrace()
            }
        }
    }

    fun blockUser(uuid: String?) {
        val obj = JSONObject()
        obj.put("eid", "5")
        // JSONObject.put with a null value removes the key, so a null uuid sends no UUID field.
        obj.put("UUID", uuid)
        obj.put("etype", "reason for block user")
        val body = obj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        requestInViewModel<com.sybenor.bucketlist.models.server.Error> {
            single = ApiRepository.apiService.postReport(body)
            onSuccess = {
                blockedStatus.postValue(true)
            }

            onError = {
                blockedStatus.postValue(false)
                it.printStackTrace()
            }
        }
    }

    fun postReason(eId: String, rId: String, eType: String) {
        val obj = JSONObject()
        obj.put("eid", eId)
        obj.put("rid", rId)
        obj.put("etype", eType)
        val body = obj.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
        requestInViewModel<com.sybenor.bucketlist.models.server.Error> {
            single = ApiRepository.apiService.postReport(body)
            onSuccess = {
                blockedStatus.postValue(true)
            }

            // No value is posted on failure, so observers of blockedStatus hear nothing.
            onError = {
                it.printStackTrace()
            }
        }
    }
}
