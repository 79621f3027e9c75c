/*
 * Holds the shared repository and a single LiveData for the pending feed, which is exposed under
 * two names that refer to the same object.
 */
package com.sybenor.bucketlist.addFlow.shareExp

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.Feed

class ShareExpViewModel(application: Application) : AndroidViewModel(application) {
    val repository = Repository.getInstance(application)

    val feedLiveData = MutableLiveData<Feed>()
    val feedData: MutableLiveData<Feed> = feedLiveData
}
