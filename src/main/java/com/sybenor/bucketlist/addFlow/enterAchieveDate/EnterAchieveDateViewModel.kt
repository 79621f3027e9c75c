/*
 * Holds the repository singleton and a feed LiveData for the achieve-date step, which the fragment
 * writes through feedLiveData and observes through the read-only selectedFeed.
 */
package com.sybenor.bucketlist.addFlow.enterAchieveDate

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.server.Feed

class EnterAchieveDateViewModel(application: Application): AndroidViewModel(application) {
    val repository: Repository = Repository.getInstance(application)

    val feedLiveData = MutableLiveData<Feed>()
    val selectedFeed: LiveData<Feed> = feedLiveData

}
