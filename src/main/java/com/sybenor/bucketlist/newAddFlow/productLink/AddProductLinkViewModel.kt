/*
 * Checks a link, keeps loading and invalid-URL flags, and starts a RichPreview request whose
 * result RichPreviewResponseListener writes back into metaDataState. Every update uses postValue,
 * so these methods can be called from the fragment's timer thread.
 */
package com.sybenor.bucketlist.newAddFlow.productLink

import android.app.Application
import android.webkit.URLUtil
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.github.ponnamkarthik.richlinkpreview.MetaData
import io.github.ponnamkarthik.richlinkpreview.RichPreview

class AddProductLinkViewModel(application: Application): AndroidViewModel(application) {
    val metaDataState = MutableLiveData<MetaData>()
    private val invalidUrlState = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()

    /**
     * These reference the same LiveData objects as the state fields, so posts made by the listener
     * reach the fragment's observers.
     */
    val invalidUrl: MutableLiveData<Boolean> = invalidUrlState
    val linkPreview: MutableLiveData<MetaData> = metaDataState
    val loading: MutableLiveData<Boolean> = loadingState

    fun fetchLinkPreview(link: String) {
        // Checks only the URL form. For example, "shoes" sets loading to false and invalid to
        // true, and no request is made.
        if (URLUtil.isValidUrl(link)) {
                loadingState.postValue(true)
                invalidUrlState.postValue(false)
                fetchWebDataFromLink(link)
        } else {
            loadingState.postValue(false)
            invalidUrlState.postValue(true)
        }
    }

    fun cancelLinkPreview() {
        // Posting null clears any shown preview for observers.
        metaDataState.postValue(null)
        invalidUrlState.postValue(false)
        loadingState.postValue(false)
    }

    private fun fetchWebDataFromLink(text: String) {
        // A new RichPreview and listener are built for each call.
        val ricPreview = RichPreview(RichPreviewResponseListener(this))
        ricPreview.getPreview(text)
    }

}
