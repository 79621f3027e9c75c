/*
 * Handles taps on the mini product details screen, where the constructor's type picks the action:
 * 0 opens the product, 1 toggles the wishlist, 2 adds to cart, 3 opens the brand, 4 shares, and
 * any other value hides the added banner. Every branch reads and writes state held by the given
 * fragment and its view model, such as the product, its variants, the selected options and index,
 * and the binding's views. Login-gated branches pass a source tag list to the activity as event
 * 129 instead of acting.
 */
package app.callbacks6

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newPost.singlePost.MiniProductDetailsFragment
import com.sybenor.bucketlist.utils.Utility

/**
 * The fragment and type are fixed per instance, so one listener object is created per button and
 * action.
 */
class MiniProductDetailsClickListener(
    val fragment: MiniProductDetailsFragment,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            // Safe cast, so the event is dropped when the activity is not a SybenorEventListener;
            // types 1 to 3 use a hard cast that throws instead.
            0 -> {
                (fragment.activity as? SybenorEventListener)?.onEvent(40, fragment.product)
            }
            1 -> {
                val viewModel = fragment.mViewModel
                // A guest user triggers event 129 with this button's tag and returns before the
                // wishlist flag changes.
                if (!viewModel.repository.isUserLoggedIn) {

                    (fragment.activity as SybenorEventListener).onEvent(
                        129,
                        listOf(
                            "PRODUCT_DETAILS",
                            "CLICK_WISHLIST",
                            fragment
                        )
                    )
                    return
                }
                viewModel.trackEvent("WISH_LIST_PRODUCT", null)
                viewModel.product?.let {
                    // Flips the flag in place and throws if it was null; the branch below reads
                    // the new value.
                    it.isWishlisted = !it.isWishlisted!!
                }
                if (viewModel.product?.isWishlisted!!) {
                    //liked
                    fragment.binding?.tvSave?.setText("Wishlisted")
                    fragment.binding?.ivSave?.setImageDrawable(
                        fragment.resources.getDrawable(
                            R.drawable.ic_heart_liked,
                            fragment.mContext.theme
                        )
                    )
                    // Both states apply the same tint; only the text and heart icon differ.
                    fragment.binding?.ivSave?.setColorFilter(
                        ContextCompat.getColor(
                            fragment.mContext,
                            R.color.purple_bg
                        )
                    )
                    // Adding uses the product id with flag 1, while removal below uses the
                    // product's wishlist item id with flag 0.
                    viewModel.addProductToWishlistById(viewModel.productId, 1)
                    fragment.listener?.onEvent(331, null)
                } else {
                    //disLiked
                    fragment.binding?.tvSave?.setText("Wishlist")
                    fragment.binding?.ivSave?.setImageDrawable(
                        fragment.resources.getDrawable(
                            R.drawable.ic_heart,
                            fragment.mContext.theme
                        )
                    )
                    fragment.binding?.ivSave?.setColorFilter(
                        ContextCompat.getColor(
                            fragment.mContext,
                            R.color.purple_bg
                        )
                    )
                    viewModel.addProductToWishlistById(viewModel.product?.wishlistItemId, 0)
                }
            }
            2 -> {
                val viewModel = fragment.mViewModel
                if (!viewModel.repository.isUserLoggedIn) {
                    (fragment.activity as SybenorEventListener).onEvent(
                        129,
                        listOf(
                            "PRODUCT_DETAILS",
                            "CLICK_ADD_CART",
                            fragment
                        )
                    )
                } else {
                    var quantity: Int
                    var index = 0
                    // Walks every variant and records the one whose three option strings equal the
                    // fragment's selections; a null variant's options stringify to "null" and can
                    // only match selections of "null".
                    for (variants in viewModel.productVariants) {
                        if (variants?.option1.toString() == fragment.option1Value && variants?.option2.toString() == fragment.option2Value && variants?.option3.toString() == fragment.option3Value) {
                            // Throws if the matched variant or its variantId is null, before
                            // anything is copied.
                            variants!!.variantId!!
                            quantity = variants.currentQuantity!!
                            quantity += 1
                            fragment.product?.variantId = variants.variantId
                            // The product takes the variant's quantity before the increment on the
                            // next line.
                            fragment.product?.currentQuantity = variants.currentQuantity
                            viewModel.productVariants[index]?.currentQuantity =
                                viewModel.productVariants[index]?.currentQuantity?.plus(1)
                            // If nothing matches, selectedIndex keeps its earlier value.
                            fragment.selectedIndex = index
                        }
                        index++
                    }
                    viewModel.trackEvent("CLICK_ADD_CART", null)
                    // Reads back the quantity after the increment above, falling back to the
                    // product's quantity, then 0.
                    quantity = viewModel.productVariants.getOrNull(fragment.selectedIndex)?.currentQuantity
                        ?: fragment.product?.currentQuantity ?: 0
                    // Example: a variant at 4 becomes 5, which passes and is added; one at 5
                    // becomes 6 and goes to the else branch.
                    if (quantity < 6) {
                        // A failing cart call is only printed; the banner below still runs.
                        try {
                            fragment.product?.let { viewModel.addProductToCart(it) }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        viewModel.currentUser?.let {
                            // The locally cached cart count is raised and saved without waiting
                            // for the cart call's result.
                            it.cartProductCount = it.cartProductCount?.plus(1)
                        }
                        viewModel.currentUser?.let {
                            viewModel.repository
                                .saveUser(it)
                        }
                        fragment.listener?.onEvent(232, fragment.product?.productId)
                        Utility.showViews(fragment.view?.findViewById<LinearLayout>(R.id.btn_added))
                        // Uses the current thread's looper, which must exist, and hides the added
                        // banner after 4000 ms.
                        Handler(Looper.myLooper()!!).postDelayed({
                            Utility.hideViews(
                                fragment.view?.findViewById<LinearLayout>(R.id.btn_added)
                            )
                        }, 4000)
                    } else {
                        val quantity_ = viewModel.productVariants.getOrNull(fragment.selectedIndex)?.currentQuantity
                            ?: fragment.product?.currentQuantity
                        viewModel.productVariants.forEach { variants ->
                            if (variants?.option1.toString() == fragment.option1Value && variants?.option2.toString() == fragment.option2Value && variants?.option3.toString() == fragment.option3Value) {
                                // Undoes the increment made in the loop above, so a refused tap
                                // leaves the stored quantity unchanged.
                                variants?.currentQuantity = variants?.currentQuantity?.minus(1)
                            }
                        }
                        Toast.makeText(
                            fragment.mContext,
                            "Cant not add more than 5 quantity",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
            3 -> {
                val viewModel = fragment.mViewModel
                // The tap is tracked even when no brand handle exists, but navigation (event 22)
                // happens only with a handle.
                viewModel.trackEvent("CLICK_BRAND", fragment.product?.brandDetails?.brandId)
                fragment.product?.brandDetails?.handle?.let {
                    (fragment.activity as SybenorEventListener).onEvent(
                        22,
                        it
                    )
                }
                fragment.mViewModel
            }
            4 -> {
                // Event 251 receives the share content and product id, or null when the product id
                // is null.
                fragment.onEvent(
                    251,
                    fragment.mViewModel.productId?.let { arrayOf<Any?>(fragment.binding?.shareContent, it) }
                )
            }
            else -> {
                fragment.listener?.onEvent(327, null)
                // Hides the added banner after 400 ms rather than at once.
                Handler(Looper.myLooper()!!).postDelayed({
                    Utility.hideViews(
                        fragment.view?.findViewById<LinearLayout>(R.id.btn_added)
                    )
                }, 400)
            }
        }
    }
}
