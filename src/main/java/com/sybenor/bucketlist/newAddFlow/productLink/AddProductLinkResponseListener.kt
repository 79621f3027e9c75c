/*
 * Clears the view model's loading flag on both success and error, and publishes MetaData only on
 * success.
 */
package com.sybenor.bucketlist.newAddFlow.productLink

import io.github.ponnamkarthik.richlinkpreview.MetaData
import io.github.ponnamkarthik.richlinkpreview.ResponseListener

// Passes RichPreview results and errors on to the view model
class AddProductLinkResponseListener(private val viewModel: AddProductLinkViewModel) : ResponseListener {
    override fun onData(metaData: MetaData) {
        // postValue lets these callbacks run off the main thread.
        viewModel.loadingSource.postValue(false)
        viewModel.metaDataSource.postValue(metaData)
    }

    override fun onError(e: Exception) {
        viewModel.loadingSource.postValue(false)
    }
}
