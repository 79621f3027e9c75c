package com.sybenor.bucketlist.addFlow.chooseBL

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed

class ChooseBLViewModel(application: Application): AndroidViewModel(application) {
    val repository: Repository = Repository.getInstance(application)

    /**
     * The backing holders are written by the fragment and its event listener.
     * Each public LiveData is the same object as its backing holder.
     */
    val bucketsLiveData = MutableLiveData<List<Bucket>>()
    val queryLiveData = MutableLiveData<String>()
    val feedLiveData = MutableLiveData<Feed>()
    val suggestedBuckets: LiveData<List<Bucket>> = bucketsLiveData
    val searchQuery: LiveData<String> = queryLiveData
    val selectedFeed: LiveData<Feed> = feedLiveData

}
