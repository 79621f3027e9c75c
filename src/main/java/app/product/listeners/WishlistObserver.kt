/*
 * Reacts to LiveData emissions for the wishlist fragment, with key choosing how the untyped value
 * is cast and handled. Keys 0 and 1 reload the wishlist from a reset offset. Key 2 opens the
 * variant picker or moves an optionless product into the cart. Any other key treats the value as
 * one page of products and updates pagination state and view visibility. A value of the wrong type
 * throws on the cast.
 */
package app.product.listeners

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.product.WishlistProductsFragment
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList

class WishlistObserver(private val fragment: WishlistProductsFragment, private val key: Int): Observer<Any> {
    override fun onChanged(t: Any?) {
        when(key) {
            0 -> {
                fragment.apply {
                    val message = t as String
                    // resetPagination must run before pageOffset is read, so the request uses the
                    // reset offset.
                    fragment.resetPagination()
                    viewModel.getProductWishlist(fragment.pageOffset, fragment.pageSize)
                }
            }
            1 -> {
                fragment.apply {
                    val product = t as Product
                    fragment.resetPagination()
                    viewModel.getProductWishlist(fragment.pageOffset, fragment.pageSize)
                }
            }
            2-> {
                fragment.apply {
                    val product = t as Product
                    // A product with options opens the variant picker and stays in the wishlist.
                    if(!product.options.isNullOrEmpty()) {
                        showVariantDetails(product)
                    }else {
                        // Remove product from Wishlist list
                        productListAdapter.removeProduct(product.productId.toString())
                        // Remove the product from Wishlist list
                        productDetailsViewModel.addProductToWishlist(
                            product.wishlistItemId!!, 0
                        )
                        // Add to cart
                        product.currentQuantity = 1
                        productDetailsViewModel.addProductToCart(product)
                        productDetailsViewModel.product = null

                        listener.onEvent(238, null)
                    }
                }
            }
            else-> {
                fragment.apply {
                    val list = t as ArrayList<Product>
                    showLoader(false)
                    //----------------handle pagination---------------
                    pageOffset += pageSize
                    hasMore = true

                    // Hide the loading footer once the list has been laid out
                    binding?.rvProducts?.post(WishlistRunnable(this, 1))

                    if(list.isNotEmpty()) {
                        Utility.hideViews(binding?.llEmptyCart)
                        Utility.showViews(binding?.rvProducts)
                        productListAdapter.addProducts(list)
                    }else {
                        // The empty state shows only when canLoadMore is set; otherwise the
                        // current views stay as they are.
                        loading = true
                        if(viewModel.canLoadMore) {
                            Utility.showViews(binding?.llEmptyCart)
                            Utility.hideViews(binding?.rvProducts, binding?.shimmerLayout)
                        }
                    }
                    if(viewModel.canRefresh) {
                        Utility.showViews(binding?.rvProducts)
                        Utility.hideViews(binding?.shimmerLayout)
                    }
                    // A short page, such as 4 items with pageSize 10, sets the same loading flag
                    // as an empty page.
                    if(list.size < pageSize) {
                        loading = true
                    }
                    //--------------------------------------------------
                    viewModel.canLoadMore = false
                    viewModel.canRefresh = false
                }
            }

        }
    }
}
