/*
 * Runs bucket searches through ApiRepository and publishes results or error messages via LiveData
 * that the search/create fragment observes. feedSource holds the pending feed the fragment loads
 * from the repository.
 */
package com.sybenor.bucketlist.addFlow.searchCreateBL

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.BucketResponse
import com.sybenor.bucketlist.models.server.Feed

class SearchCreateBLViewModel(application: Application): AndroidViewModel(application) {
  val repo = Repository.getInstance(application)
  val app = application

  val bucketListSource = MutableLiveData<List<Bucket>>()
  val errorSource = MutableLiveData<String>()
  val feedSource = MutableLiveData<Feed>()

  val bucketList: LiveData<List<Bucket>> = bucketListSource
  val errorMessage: LiveData<String> =  errorSource
  val feed: LiveData<Feed> = feedSource

  fun searchBucketList(searchText: String){
    val reqMap = HashMap<String, Any>()
    reqMap["st"] = 0
    // Searches ask for 10 results from offset 0, half the fragment's initial suggestion fetch of
    // 20.
    reqMap["lt"] = 10
    reqMap["searchText"] = searchText
    apiRx<BucketResponse> {
      single = ApiRepository.searchBucketList(reqMap)
      onSuccess = {
        when {
          it.data != null -> bucketListSource.value = it.data
          it.error != null && it.error?.errCode != 0 -> errorSource.value = it.error?.errMsg
        }
      }
      onError = {
        errorSource.value = app.resources.getString(R.string.error_generic)
      }
    }
  }

}
