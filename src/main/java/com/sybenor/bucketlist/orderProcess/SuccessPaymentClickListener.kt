package com.sybenor.bucketlist.orderProcess

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.utils.Utility

class SuccessPaymentClickListener(val thisRef: SuccessPaymentFragment, val id: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(id){
            0 -> {
                (thisRef.activity as SybenorEventListener).onEvent(247,null)
            }

            1 -> {
                thisRef.viewModel.trackEvent("CLICK_CONTINUE", null)
                (thisRef.activity as SybenorEventListener).onEvent(247,null)
            }

            else -> {
                // Disabled to block repeat taps while the URL is fetched; this listener re-enables
                // it only when a known URL is opened.
                thisRef.binding?.rootLayout?.isEnabled = false
                with(thisRef.viewModel){
                    // An empty URL means it has not been fetched yet, so it is requested with the
                    // order id and amount.
                    if (this.storeUrl.isEmpty()) {
                        val orderId = thisRef.orderId
                        val amount = cart?.priceDetails?.amountToPayNumber.toString()

                        requestInViewModel(this, GetSwopStoreUrlRequest(hashMapOf<String, Any>("orderId" to orderId, "orderValue" to amount),thisRef.viewModel))
                    } else {
                        thisRef.binding?.rootLayout?.isEnabled = true
                        Utility.openCustomTab(storeUrl, thisRef.requireActivity())
                    }
                }
            }
        }
    }
}
