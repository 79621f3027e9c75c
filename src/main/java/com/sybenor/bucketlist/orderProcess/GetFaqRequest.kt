package com.sybenor.bucketlist.orderProcess

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.FaqResponse
import com.sybenor.bucketlist.order.faqsHtml

/**
 * Built per call for the view model it publishes to: the FAQs go to its summary as one HTML text,
 * each question in bold, its answer below it.
 */
fun GetFaqRequest(viewModel: OrderViewModel): (RequestWrapper<FaqResponse>) -> Unit =
    { requestWrapper: RequestWrapper<FaqResponse> ->
        requestWrapper.single = ApiRepository.getFaqs()
        requestWrapper.apply {
            onSuccess = { response ->
                response.data?.let { faqs ->
                    viewModel.summary.value = faqsHtml(faqs)
                }
            }
            onError = { AppHelpers.logError(requestWrapper, it) }
        }
    }
