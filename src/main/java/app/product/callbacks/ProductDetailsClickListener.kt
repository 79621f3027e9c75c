/*
 * A click listener for the product details bottom sheet, with its action chosen by the constructor
 * mode. Modes 0, 1 and 2 all call validateBrandHandle. Any other mode copies the product's buy-now
 * URL to the clipboard, logs a share event and shows a toast.
 */
package app.product.callbacks

import android.view.View
import com.sybenor.bucketlist.newPost.products.ProductDetailsBottomSheet
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class ProductDetailsClickListener(val fragment : ProductDetailsBottomSheet, val mode : Int) :
    View.OnClickListener{
    override fun onClick(view: View) {
        when(mode)
        {
            0 -> fragment.validateBrandHandle()
            1 -> fragment.validateBrandHandle()
            2 -> {
                fragment.validateBrandHandle()
            }
            else -> {
                // The URL comes through a safe call, so it is null when the view model holds no
                // product.
                Utility.copyToClipboard(fragment.requireContext(), "SHARE_EARN_LINK", fragment.mViewModel.product?.productBuyNowUrl)
                // The feed id and user id are also read through safe calls, so either may be null
                // in the logged event.
                Analytics.trackEvent(
                    "CLICK_SHARE_EARN",
                    "PRODUCT_DETAILS",
                    fragment.mViewModel.feed?.feedId,
                    fragment.mViewModel.currentUser?.userId,
                    fragment.mViewModel.product?.productBuyNowUrl
                )
                // The toast is shown after the copy, whatever URL was copied.
                Utility.showLongToastOnUiThread(fragment.requireActivity(), "Url Copy Successfully")
            }
        }
    }
}
