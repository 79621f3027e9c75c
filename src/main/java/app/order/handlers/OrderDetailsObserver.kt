/*
 * Applies LiveData updates to the order details screen, with kind choosing how the untyped value
 * is cast. Kind 0 passes a String to OrderDetailsFragment.setFaqText, and 1 toggles the loading
 * overlay from a Boolean. Any other kind binds an OrderDR: it sets the cash-on-delivery
 * verification block, builds the OTP bottom sheet, adds the view model's products to the product
 * adapter and then calls populateOrder.
 */
package app.order.handlers

import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.order.OrderDetailsFragment
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.utils.Utility
import androidx.lifecycle.Observer

// This is the observer for the Live and Mutable Live data in Order Details Fragment
class OrderDetailsObserver(val fragment: OrderDetailsFragment,
                           val kind: Int): Observer<Any> {

    override fun onChanged(data: Any?) {
        when(kind) {

            0 -> {
                data as String
                OrderDetailsFragment.setFaqText(fragment, data)
            }
            1 -> {
                data as Boolean
                if(data) Utility.showViews(fragment.binding.loadingOverlay, fragment.binding.loadingIndicator)
                else Utility.hideViews(fragment.binding.loadingOverlay, fragment.binding.loadingIndicator, fragment.binding.loadingMessage)
            }
            else -> {
                // Handling data update into views
                data as OrderDR
                try {
                    val codVerified = data.isCodVerified
                    // Only an explicit 0 shows the verify block; null or any non-zero value, such
                    // as 1, hides it.
                    if(codVerified == null || codVerified != 0) {
                        Utility.hideViews(fragment.binding.verifyCod.container)
                    } else {
                        Utility.showViews(fragment.binding.verifyCod.container)
                    }

                    // address!! throws when the order has no address, and the catch then skips
                    // adding products and populateOrder, leaving only the verify block updated.
                    fragment.otpVerifyBottomSheet =
                        OtpVerifyBottomSheet(
                            data.address!!.contactNumber.toString(),
                            data.orderId.toString(),
                            fragment
                        )

                    fragment.productAdapter?.apply {
                        addProducts(fragment.mViewModel.products)
                    }
                    fragment.populateOrder(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
