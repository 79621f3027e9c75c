/*
 * Loads the onboarding pages from the server and submits the ids the user picked, reporting each
 * outcome through LiveData. getOnBoardingData fills onBoardingData and posts loadSuccess.
 * submitSelectedOptions reads the four id lists, serializes them as JSON and posts whether the
 * server answered with code 200.
 */
package com.sybenor.bucketlist.newOnBoarding

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.base.extension.network.logRequestError
import com.sybenor.bucketlist.base.extension.network.logRequestThrowable
import com.sybenor.bucketlist.models.server.NewOnBoard
import com.sybenor.bucketlist.models.server.NewOnBoardResponse
import com.sybenor.bucketlist.models.server.OnBoardingSubmitDataResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class OnBoardingViewModel : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()

    val loadSuccess = MutableLiveData<Boolean>()

    init {
        Repository.getInstance(null)
    }

    /**
     * Same object as loadSuccess under a second name; a value posted through either reaches the
     * same observers.
     */
    val loadSuccessLiveData = loadSuccess

    val submitResult = MutableLiveData<Boolean>()
    val submitResultLiveData = submitResult


    var onBoardingData = ArrayList<NewOnBoard>()

    var genderIds = ArrayList<Long>()
    var ageIds = ArrayList<Long>()
    var languageIds = ArrayList<Long>()
    var videoCategoryIds = ArrayList<Long>()

    init {
        genderIds = arrayListOf()
        ageIds = arrayListOf()
        languageIds = arrayListOf()
        videoCategoryIds = arrayListOf()
    }

    var selectedPosition = -1

    /**
     * On success it replaces onBoardingData with a fresh copy of the response result before
     * posting true, so observers reading the list see the new pages; on failure it only posts
     * false to isLoading and logs the error.
     */
    fun getOnBoardingData() {
        apiRx<NewOnBoardResponse> {
            single = ApiRepository.apiService.getOnBoardingData()
            onSuccess = { newOnBoardingResponse ->
                onBoardingData = ArrayList(newOnBoardingResponse.result)
                loadSuccess.postValue(true)
            }
            onError = { e ->
                isLoading.postValue(false)
                logRequestThrowable(e)
            }
        }
    }

    fun submitSelectedOptions() {
        // languageIds goes into SelectedOptions only when it holds at least one id; otherwise the
        // three-argument form is serialized. Either way the JSON is sent as an application/json
        // UTF-8 body.
        val body = if(languageIds.size>0){
            Utility.serializeToJsonString(SelectedOptions(genderIds, ageIds, videoCategoryIds, languageIds)).toRequestBody("application/json; charset=utf-8".toMediaType())
        } else{
            Utility.serializeToJsonString(SelectedOptions(genderIds, ageIds, videoCategoryIds)).toRequestBody("application/json; charset=utf-8".toMediaType())
        }

        Utility.serializeToJsonString(SelectedOptions(genderIds, ageIds, videoCategoryIds))
        try {
            apiRx<OnBoardingSubmitDataResponse> {
                single = ApiRepository.apiService.submitOnBoardingData(body)
                onSuccess = {
                    try {
                        // Any response code other than 200 posts false, while a failure handled in
                        // onError posts nothing, so submitResult observers then receive no value.
                        if(it.code == 200) {
                            submitResult.postValue(true)
                        } else{
                            submitResult.postValue(false)
                        }
                    } catch (e : Exception){
                        logRequestError(e)
                    }
                }
                onError = {
                    logRequestThrowable(it)
                }
            }
        } catch (e: Exception){
            ExceptionLogger.getLogger(OnBoardingViewModel::class.java).log(e)
        }
    }

}
