/*
 * Sets up a request wrapper that fetches a collection image with the given parameters, posts the
 * returned image to ProductViewModel.bannerImage and logs any error.
 */
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CollectionImageResponse

/** Request for a collection's banner image: the answer goes to the view model's bannerImage. */
class BannerImageCallback(private val params: HashMap<String, Any>, private val viewModel: ProductViewModel) : (RequestWrapper<CollectionImageResponse>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<CollectionImageResponse>) {
        wrapper.single = ApiRepository.apiService.getCollectionImage(params)
        // postValue may be called off the main thread. If several values are posted before the
        // main thread runs, observers get only the latest one.
        wrapper.onSuccess = { viewModel.bannerImage.postValue(it.collectionImage) }
        wrapper.onError = { AppHelpers.logError(wrapper, it) }
    }
}
