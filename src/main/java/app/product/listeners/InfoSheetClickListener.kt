/*
 * Closes the product info bottom sheet on a tap. Key 0 first logs a CLICK_OK analytics event with
 * the current user id, which is null when there is no user. Any other key only dismisses.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.product.WooviInfoBottomSheet
import com.sybenor.bucketlist.utils.Analytics

class InfoSheetClickListener(private val sheet: WooviInfoBottomSheet,
                             private val key: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(key) {
            0-> {
                sheet.apply {
                    Analytics.trackEvent(
                        "CLICK_OK",
                        "PRODUCT_DETAILS",
                        detailsViewModel.repository.getUser()?.userId)
                    dismiss()
                }
            }
            else-> {
                sheet.dismiss()
            }
        }
    }
}
