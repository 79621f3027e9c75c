package com.sybenor.bucketlist.order

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Faq
import com.sybenor.bucketlist.models.server.FaqResponse

/**
 * Fills a request wrapper that loads the FAQs and publishes them to the view model's data as one
 * HTML text: each question in bold, its answer below it.
 */
internal class FaqApiCall(private val viewModel: OrderTrackViewModel) : (RequestWrapper<FaqResponse>)-> Unit {
    override fun invoke(req: RequestWrapper<FaqResponse>) {
        req.single = ApiRepository.getFaqs()
        req.onSuccess = {
            it.data?.let { faqs ->
                viewModel.dataLiveData.value = faqsHtml(faqs)
            }
        }
        req.onError = {
            AppHelpers.logError(req, it)
        }
    }
}

/**
 * The FAQs as the order screens show them, one HTML text: each question in bold, its answer below it.
 */
internal fun faqsHtml(faqs: List<Faq>): String =
    faqs.joinToString("") { faq -> "<p><b>${faq.faq.orEmpty()}</b><br>${faq.answer.orEmpty()}</p>" }
