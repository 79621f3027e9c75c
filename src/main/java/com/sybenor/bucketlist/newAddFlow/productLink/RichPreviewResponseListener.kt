/*
 * Turns RichPreview callbacks into view model state: both outcomes clear the loading flag, and
 * only a success publishes the metadata.
 */
package com.sybenor.bucketlist.newAddFlow.productLink

import io.github.ponnamkarthik.richlinkpreview.MetaData
import io.github.ponnamkarthik.richlinkpreview.ResponseListener

class RichPreviewResponseListener(private val viewModel:AddProductLinkViewModel): ResponseListener {
    override fun onError(e: Exception?) {
        viewModel.loadingState.postValue(false)
    }

    override fun onData(metaData: MetaData) {
        viewModel.loadingState.postValue(false)
        viewModel.metaDataState.postValue(metaData)
    }
}
