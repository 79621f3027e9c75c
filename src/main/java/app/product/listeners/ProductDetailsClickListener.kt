/*
 * Dispatches every tap on the product details page through one listener class whose action number
 * picks the behaviour. The choices are search, event 33, share, cart, wishlist navigation, back,
 * the coins sheet, pincode lookup, closing the search bar, and removing from or adding to the
 * wishlist. Actions that need a signed-in user send event 129 with screen and event names and, for
 * wishlist taps, the fragment itself. The wishlist toggles set the local isWishlisted flag and
 * swap the filled and empty icons before calling the view model. After that they publish the
 * product id on commonViewModel.
 */
package app.product.listeners

import android.view.View
import android.widget.EditText
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

/**
 * Actions 0 to 9 each have a case. Any other value, negative ones included, falls to the else
 * branch, which adds the product to the wishlist.
 */
class ProductDetailsClickListener(private val fragment: ProductDetailsFragment,private val action: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                fragment.viewModel.trackEvent("CLICK_SEARCHBAR", null)
                (fragment.activity as SybenorEventListener).onEvent(49, null)
            }
            // Sends a fixed five-item array with the product id as a string. A null productId
            // becomes the text "null".
            1 -> {
                (fragment.activity as SybenorEventListener).onEvent(
                    33,
                    arrayOf<Any>(36, "", fragment.viewModel.productId.toString(), 0, "")
                )
            }
            2 -> {
                // Any exception thrown while sharing is caught and printed, so the tap cannot
                // crash the page.
                try {
                    val productDetailsFragment: ProductDetailsFragment = fragment
                    productDetailsFragment.viewModel.trackEvent("SHARE_PRODUCT", null)
                    // Sharing goes through the fragment's own onEvent rather than the activity's,
                    // with the root layout and productId as the payload.
                    fragment.onEvent(
                        251,
                        arrayOf<Any?>(fragment.binding.clProductRoot, fragment.productId)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Opens the cart with a null payload, whereas ProductCartClickListener passes the
            // product with event 37.
            3 -> {
                if (fragment.viewModel.repository.isLoggedIn()) {
                    fragment.viewModel.trackEvent("CLICK_CART", null)
                    (fragment.activity as SybenorEventListener).onEvent(37, null)
                } else
                    (fragment.activity as SybenorEventListener).onEvent(
                        129,
                        mutableListOf("PRODUCT_DETAILS", "CLICK_CART")
                    )
            }
            4 -> {
                // The event is tracked before the login check, so logged-out taps are counted too.
                // Their login tags use "NEW_SHOP" rather than "PRODUCT_DETAILS".
                fragment.viewModel.trackEvent("CLICK_WISHLIST", null)
                if (fragment.viewModel.repository.isLoggedIn())
                    (fragment.activity as SybenorEventListener).onEvent(70, "1")
                else
                    (fragment.activity as SybenorEventListener).onEvent(
                        129,
                        mutableListOf(
                            "NEW_SHOP",
                            "CLICK_WISHLIST",
                            fragment
                        )
                    )
            }
            5 -> fragment.goBack()
            6 -> {
                // The user id is null when no user is stored.
                Analytics.trackEvent(
                    "SYBENOR_COINS_DETAIL",
                    "PRODUCT_DETAILS",
                    fragment.viewModel.repository.getUser()?.userId
                )
                // The sheet is shown only if it exists, under an empty tag.
                fragment.wooviInfoBottomSheet?.show(fragment.childFragmentManager, "")
            }
            7 -> {
                // The city lookup uses the pin code as typed into the page's pincode field.
                fragment.viewModel.fetchCityFromPinCode(fragment.binding.root.findViewById<EditText>(R.id.et_pincode).text.toString())
            }
            8 -> {
                // Shows the title bar, hides the search bar, then focuses and clears the search
                // field.
                Utility.showViews(fragment.binding.titleLayout)
                Utility.hideViews(fragment.binding.searchLayout)
                fragment.binding.searchEditText.requestFocus()
                fragment.binding.searchEditText.setText("")
            }
            // Removal needs the product's wishlistItemId. A null product or item id throws at the
            // !! below, after the flag and icons have already changed.
            9 -> if (fragment.viewModel.repository.isLoggedIn()) {
                fragment.viewModel.trackEvent("WISH_LIST_PRODUCT", null)
                fragment.viewModel.product?.isWishlisted = false
                Utility.showViews(fragment.binding.wishlistIcon)
                Utility.makeViewsInvisible(fragment.binding.wishlistFilledIcon)
                fragment.viewModel.addProductToWishlist(
                    fragment.viewModel.product?.wishlistItemId!!,
                    0
                )
                // Both wishlist toggles publish this page's productId on the shared
                // commonViewModel after sending their request.
                fragment.commonViewModel.setProductId(fragment.productId)
            } else {
                (fragment.activity as SybenorEventListener).onEvent(
                    129,
                    mutableListOf(
                        "PRODUCT_DETAILS",
                        "CLICK_WISHLIST",
                        fragment
                    )
                )
            }
            else -> if (fragment.viewModel.repository.isLoggedIn()) {
                fragment.viewModel.trackEvent("WISH_LIST_PRODUCT", null)
                fragment.viewModel.product?.isWishlisted = true
                Utility.makeViewsInvisible(fragment.binding.wishlistIcon)
                Utility.showViews(fragment.binding.wishlistFilledIcon)
                // Adding passes productId with 1, while removing passes wishlistItemId with 0.
                fragment.viewModel.addProductToWishlist(fragment.viewModel.productId!!, 1)
                fragment.commonViewModel.setProductId(fragment.productId)
                // Only adding shows a toast. Removing changes the icons alone.
                fragment.mContext.showToast("Item added to wishlist")
            } else {
                (fragment.activity as SybenorEventListener).onEvent(
                    129,
                    mutableListOf(
                        "PRODUCT_DETAILS",
                        "CLICK_WISHLIST",
                        fragment
                    )
                )
            }
        }
    }
}
