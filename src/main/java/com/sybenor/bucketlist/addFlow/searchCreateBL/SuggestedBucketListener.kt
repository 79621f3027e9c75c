/*
 * Routes events by code into the view model, publishing a received bucket list or an error message
 * to its sources.
 */
package com.sybenor.bucketlist.addFlow.searchCreateBL

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.BucketResponse

class SuggestedBucketListener(private val model: SearchCreateBLViewModel): SybenorEventListener {

    override fun onEvent(eventCode: Int, data: Any?) {
        // Codes other than 141 and 131 are ignored.
        when(eventCode) {
            // bucket list received
            141 -> {
                // Throws if data is null or not a BucketResponse.
                val response = data as BucketResponse
                model.bucketListSource.value = response.data
            }
            // error message received
            131 -> {
                model.errorSource.value = data as String
            }
        }
    }

}
