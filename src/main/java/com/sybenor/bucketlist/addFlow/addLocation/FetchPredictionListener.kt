/*
 * Routes incoming events into AddLocationViewModel, posting a query string or a list of search
 * locations to its LiveData by event type.
 */
package com.sybenor.bucketlist.addFlow.addLocation

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.SearchLocations

class FetchPredictionListener(private val viewModel: AddLocationViewModel): SybenorEventListener {
    override fun onEvent(type: Int, data: Any?) {
        // Other type codes are ignored, and postValue lets events arrive off the main thread.
        when(type) {
            131 -> {
                viewModel.queryLiveData.postValue(data as String)
            }

            147 -> {
                viewModel.locationsLiveData.postValue(data as ArrayList<SearchLocations>)
            }
        }
    }

}
