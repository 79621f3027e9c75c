package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.models.server.HandleDetails

internal class GetHandleDetailsCallback(private val target: BrandProductViewModel) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Only the first entry is used. A null result or an empty list gives null.
        target.handleDetails = (result as List<*>?)?.firstOrNull() as HandleDetails?

        target.handleDetailsLiveData.value = target.handleDetails
    }
}
