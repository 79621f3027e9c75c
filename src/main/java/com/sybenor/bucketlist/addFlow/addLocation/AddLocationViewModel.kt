package com.sybenor.bucketlist.addFlow.addLocation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.local.SearchLocations
import com.sybenor.bucketlist.models.server.Feed

class AddLocationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The repository is obtained with the application context rather than a screen's context.
     */
    var repository: Repository = Repository.getInstance(application)
    /**
     * This stays empty until the fragment becomes visible.
     */
    val feedLiveData: MutableLiveData<Feed> = MutableLiveData()
    /**
     * The place picked from the list (its name), which Done puts on the post.
     */
    val queryLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * The places that the typed text finds.
     */
    val locationsLiveData: MutableLiveData<ArrayList<SearchLocations>> = MutableLiveData()
}
