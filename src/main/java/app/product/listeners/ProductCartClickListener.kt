/*
 * Handles taps on the cart controls of the product details page and passes the outcome to the host
 * activity through SybenorEventListener. Event 37 opens the cart, and event 129 starts a login
 * flow with a list naming the screen and the event. The path depends on fragment state read at
 * click time: cartButtonHidden, pincodeResultShown, the three selected options and the logged-in
 * flag. A logged-in add to cart picks the matching variant, asks the view model to add it, bumps
 * and saves the cached user cart count, then shows that count.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.utils.Utility

/**
 * When action is 0, the click means add to cart or go to cart, depending on the fragment's state.
 * Any other value always takes the go-to-cart path.
 */
class ProductCartClickListener(
    private val fragment: ProductDetailsFragment,
    private val product: Product,
    private val action: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // With the add button hidden, action 0 acts exactly like the go-to-cart path in
                // the else branch below.
                if (fragment.cartButtonHidden) {
                    if (fragment.viewModel.repository.isLoggedIn()) {
                        fragment.viewModel.trackEvent("CLICK_CART", null)
                        (fragment.activity as SybenorEventListener).onEvent(37, product)
                    } else
                        (fragment.activity as SybenorEventListener).onEvent(
                            129,
                            mutableListOf(
                                "PRODUCT_DETAILS",
                                "CLICK_CART"
                            )
                        )
                } else {
                    // Logged-out users get event 129 here with the fragment itself as a third list
                    // item, unlike the two go-to-cart paths.
                    if (fragment.viewModel.repository.isLoggedIn()) {
                        // The item is added in the app only once the pincode result is shown.
                        // Otherwise the tap opens the product's web page instead.
                        if (fragment.pincodeResultShown) {
                            // The selected variant is the one added
                            for (item in fragment.viewModel.productVariants.filterNotNull()) {
                                // A variant matches only if all three options are equal. The loop
                                // does not stop at a match, so with several matches the last one
                                // sets variantId. With none, the product keeps the variantId it
                                // already had. A match whose variantId is null throws here.
                                if (item.option1 == fragment.selectedOption1 && item.option2 == fragment.selectedOption2 && item.option3 == fragment.selectedOption3) {
                                    product.variantId = item.variantId!!
                                    val availableStock: Int = item.currentQuantity ?: continue
                                }
                            }
                            fragment.viewModel.trackEvent("CLICK_ADD_CART", null)
                            // Sends the product with whatever variantId the loop left on it.
                            fragment.viewModel.addProductToCart(product)
                            // The cached count is bumped locally, not read back from the add
                            // request. A null count becomes 1.
                            fragment.viewModel.currentUser?.apply {
                                cartProductCount = (cartProductCount ?: 0).inc()
                            }
                            // This runs after the increment, so the saved user carries the new
                            // count. For example, 3 is saved as 4.
                            fragment.viewModel.currentUser?.let {
                                fragment.viewModel.repository.saveUser(
                                    it
                                )
                            }
                            // If currentUser is null, the text is set to null and the view shows
                            // nothing.
                            fragment.binding.cartCountTextView.text =
                                fragment.viewModel.currentUser?.cartProductCount?.toString()
                        } else {
                            fragment.viewModel.trackEvent("CLICK_ADD_CART", null)
                            // requireActivity throws if the fragment is no longer attached when
                            // the tap arrives.
                            Utility.openCustomTab(product.productUrl, fragment.requireActivity())
                        }
                    } else {
                        (fragment.activity as SybenorEventListener).onEvent(
                            129,
                            mutableListOf(
                                "PRODUCT_DETAILS",
                                "CLICK_ADD_CART",
                                fragment
                            )
                        )
                    }
                }
            }
            else -> {
                if (fragment.viewModel.repository.isLoggedIn()) {
                    fragment.viewModel.trackEvent("CLICK_CART", null)
                    (fragment.activity as SybenorEventListener).onEvent(37, product)
                } else
                    (fragment.activity as SybenorEventListener).onEvent(
                        129,
                        mutableListOf(
                            "PRODUCT_DETAILS",
                            "CLICK_CART"
                        )
                    )
            }
        }
    }
}
