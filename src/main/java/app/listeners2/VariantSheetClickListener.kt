/*
 * A click handler for the variant bottom sheet. Action 0 finds the variant whose three options
 * equal the sheet's current selection and copies its id and quantity onto the sheet's product. It
 * then sends event 342 with the wishlist item id, logs CLICK_ADD_CART, adds the product to the
 * cart, and raises and saves the current user's cart count. Any other action dismisses the sheet.
 */
package app.listeners2

import android.view.View
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails

class VariantSheetClickListener(
    val details: BottomSheetVariantDetails,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {

        when(action) {

            0 -> {

                val zero = BottomSheetVariantDetails.ZERO
                with(details.mViewModel) {
                    // Copy the id and quantity of the variant matching the selected options
                    for (variants in getProductVariants()) {
                        if (
                            variants.option1 != details.selectedOption1 ||
                            variants.option2 != details.selectedOption2 ||
                            variants.option3 != details.selectedOption3
                        ) {
                            continue
                        }
                        // A matching variant without an id throws IllegalStateException here,
                        // before the product is changed or anything is added.
                        checkNotNull(variants.variantId)
                        val i = variants.currentQuantity?.toInt()
                        details.product.variantId = variants.variantId!!
                        // A missing quantity is stored as 0 rather than null.
                        details.product.currentQuantity = variants.currentQuantity ?: 0
                    }
                    details.mListener.onEvent(
                        342,
                        details.product.wishlistItemId
                    )
                    trackEvent("CLICK_ADD_CART", null)
                    addProductToCart(details.product)
                    currentUser?.let {

                        it.cartProductCount =  it.cartProductCount?.plus(1)

                        currentUser?.let {user ->
                            repository.saveUser(user)
                        }
                    }
                }
            }
            else -> {
                details.dismiss()
            }
        }
    }
}
