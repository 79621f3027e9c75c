/*
 * An observer whose action number decides how a posted value updates a CartFragment. Action 0
 * refreshes the pager adapter's order summary, and 3 replaces the cart product list. Action 2
 * replaces the wishlist list, and action 1 handles one tapped product. For action 1, a product
 * with null or empty options is added through the product details view model, and the stored
 * user's cart count is raised and saved; a product with options opens the variant picker instead.
 * Any other action only casts the value.
 */
package app.listeners2

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.models.server.Product

class CartFragmentObserver(
    val fragment: CartFragment,
    val action: Int
) : Observer<Any?>{

    override fun onChanged(any : Any?) {

        when(action) {

            0 -> {

                val bool = any as Boolean?
                val initialTab2 = CartFragment.INITIAL_TAB
                fragment.sectionPagerAdapter.refreshOrderSummary()

            }
            3 -> {

                val list2 = any as ArrayList<*>?
                val initialTab3 = CartFragment.INITIAL_TAB
                fragment.mProductAdapter.apply {
                    clear()
                    addProducts(any as ArrayList<Product>)


                }
            }
            1 -> {

                val product = any!! as Product
                val initialTab = CartFragment.INITIAL_TAB
                // Products without options go straight to the cart; others open the variant picker
                if (product.options.isNullOrEmpty()) {

                    fragment.mProductDetailsViewModel.productId = product.productId
                    fragment.mProductDetailsViewModel.addProductToCart(product)
                    fragment.mViewModel.user?.run {

                        // The safe call keeps a null count null rather than starting it at 1, so a
                        // count of 2 becomes 3 but an unknown count stays unknown.
                        cartProductCount = cartProductCount?.plus(1)
                        fragment.mViewModel.user?.let {user ->
                            fragment.mViewModel.repository.saveUser(user)
                        }
                    }
                    fragment.mProductDetailsViewModel.product = null
                } else {

                    fragment.showVariantDetails(product)
                }
            }
            2 -> {

                val list3 = any as ArrayList<*>
                val initialTab4 = CartFragment.INITIAL_TAB
                // An empty list skips the update, so the wishlist adapter keeps showing its
                // previous items.
                if (list3.isNotEmpty()) {

                    fragment.mWishlistProductAdapter.apply { clear(); addProducts(any as ArrayList<Product>) }
                }
            }
            else -> {

                val list4 = any as ArrayList<*>?
                val initialTab5 = CartFragment.INITIAL_TAB
            }
        }
    }
}
