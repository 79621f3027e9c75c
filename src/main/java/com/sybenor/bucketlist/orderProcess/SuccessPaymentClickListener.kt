/*
 * Handles taps on the payment-success screen, and the constructor index picks the action. Indexes
 * 0 and 1 send event 247 to the activity, and index 1 also tracks CLICK_CONTINUE first. Any other
 * index opens the store URL, and when none is stored yet it requests one for this order and amount
 * instead.
 */
package com.sybenor.bucketlist.orderProcess

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.utils.Utility

class SuccessPaymentClickListener(val fragment: SuccessPaymentFragment, val id: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(id){
            0 -> {
                (fragment.activity as SybenorEventListener).onEvent(247,null)
            }

            1 -> {
                fragment.viewModel.trackEvent("CLICK_CONTINUE", null)
                (fragment.activity as SybenorEventListener).onEvent(247,null)
            }

            else -> {
                // Disables the root layout on every tap of this kind. In this handler it is
                // enabled again only on the branch that already has a URL.
                fragment.binding?.rootLayout?.isEnabled = false
                with(fragment.viewModel){
                    if (this.storeUrl.isEmpty()) {
                        val orderId = fragment.orderId
                        // A null payable amount is sent as the string "null".
                        val amount = cart?.priceDetails?.amountToPayNumber.toString()

                        requestInViewModel(this, GetSwopStoreUrlRequest(hashMapOf<String, Any>("orderId" to orderId, "orderValue" to amount),fragment.viewModel))
                    } else {
                        fragment.binding?.rootLayout?.isEnabled = true
                        Utility.openCustomTab(storeUrl, fragment.requireActivity())
                    }
                }
            }
        }
    }
}
