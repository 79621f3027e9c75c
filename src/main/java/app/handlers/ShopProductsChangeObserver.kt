/*
 * Handles LiveData emissions for a product-listing screen. The eventType given at construction
 * picks the single branch of onChanged that handles every value this instance sees. The branches
 * cover the empty state, paging of product results, cart and wishlist updates, the collection
 * header with its horizontal sub-category strip, and a loading overlay. Branches that read the
 * value cast it to their expected type, so a mismatched emission throws a ClassCastException.
 */
package app.handlers

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.CollectionImage
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductList
import com.sybenor.bucketlist.newShop.CategoryBottomSheet
import com.sybenor.bucketlist.newShop.CollectionCategoryAdapter
import com.sybenor.bucketlist.models.server.CatSubcat
import com.sybenor.bucketlist.newShop.NewShopFilter
import com.sybenor.bucketlist.newShop.ShopProductsFragment
import com.sybenor.bucketlist.utils.Utility

/**
 * Observer class for ShopProductsFragment
 * @param fragment Instance of ShopProductsFragment.
 * @param eventType Type of event.
 */
class ShopProductsChangeObserver(val fragment: ShopProductsFragment, val eventType: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (eventType) {
            0 -> {
                val filter = t as NewShopFilter
                fragment.run {
                    (activity as? SybenorEventListener)?.onEvent(347, filter)
                    productViewModel.isSearching = false
                }
            }
            1 -> {
                fragment.run {
                    Utility.showViews(binding?.ncvView)
                    Utility.hideViews(binding?.rvShop)
                    binding?.ncvHeaderTv?.text = "No Products"
                }
            }
            2 -> {
                fragment.run {
                    // The value is ignored, and the adapter is emptied regardless of it.
                    productAdapter.clear()
                }
            }
            3 -> {
                val list = t as ArrayList<Product>
                fragment.run {
                    binding?.collectionTitle?.text = productViewModel.pageTitle
                    binding?.collectionTitle2?.text = productViewModel.pageTitle
                    binding?.tvTotalProductCount?.text = "${productViewModel.pageCount} Products"
                    // The offset advances by a full page whatever the result size; for example,
                    // with pageSize 20, a page of 12 products still moves pageOffset forward by
                    // 20.
                    pageOffset += pageSize
                    hasMorePages = true
                    if (list.size > 0) {
                        Utility.showViews(binding?.rvShop)
                        Utility.hideViews(binding?.ncvView)
                        productAdapter.addProducts(list)
                    } else {
                        // An empty page stops further loading; the empty view appears only if
                        // canLoadMore was still true at this point.
                        isLoading = true
                        if (productViewModel.canLoadMore) {
                            binding?.ncvHeaderTv?.text = "No Products"
                            Utility.showViews(binding?.ncvView)
                            Utility.hideViews(binding?.rvShop)
                        }
                    }
                    // A short page, such as 12 items when pageSize is 20, marks the last page by
                    // leaving isLoading set.
                    if (list.size < pageSize) {
                        isLoading = true
                    }
                    // Reset after each page, so a later empty page leaves the current list on
                    // screen unless canLoadMore is set true again.
                    productViewModel.canLoadMore = false
                }
            }
            4 -> {
                fragment.run {
                    // The sheet is only built and stored here; it is not shown.
                    categoryBottomSheet = CategoryBottomSheet(t as ArrayList<CatSubcat>, fragment)
                }
            }
            5 -> {
                fragment.run {
                    // Appends to products, so entries from earlier emissions stay, and the check
                    // below walks the whole list.
                    products.addAll((t as Cart).productList as ArrayList<ProductList>)
                    for (cartProduct in products) {
                        // Cart entries without a product list are skipped.
                        val productList = cartProduct.productList ?: continue
                        for (product in productList) {
                            // Every product in the cart must carry an id.
                            product.productId!!
                        }
                    }
                }
            }
            6 -> {
                fragment.run {
                    showToast(mContext, "Item Added")
                }
            }
            7 -> {
                val product = t as Product
                fragment.run {
                    // Products with options open the variant sheet; otherwise the product is added
                    // to the cart directly.
                    if (!product.options.isNullOrEmpty()) {
                        BottomSheetVariantDetails(product, fragment).show(childFragmentManager, "")
                    } else {
                        productDetailsViewModel.addProductToCart(product)
                        productDetailsViewModel.product = null
                        // The count is increased and the user saved before the badge is set; a
                        // null count stays null, which leaves the badge text null.
                        productViewModel.user?.let { it.cartProductCount = (it.cartProductCount)?.plus(1) }
                        productViewModel.user?.let { productDetailsViewModel.repository.saveUser(it) }
                        binding?.addToCartRvCount?.text = productViewModel.user?.cartProductCount?.toString()
                    }
                }
            }
            8 -> {
                fragment.run {
                    // The value is a product id string; case 9 does the same from a Product and
                    // does nothing when that product's id is null.
                    productAdapter.toggleWishlisted(t as String)
                }
            }
            9 -> {
                fragment.run {
                    (t as Product).productId?.let {
                        productAdapter.toggleWishlisted(it)
                    }
                }
            }
            10 -> {
                fragment.run {
                    // This is the collapsed header, the same layout case 11 uses when the
                    // collection has no sub-categories.
                    Utility.hideViews(binding?.tabLayout1, binding?.collectionTitle)
                    Utility.showViews(binding?.collectionTitle2)
                }
            }
            11 -> {
                (t as CollectionImage).run {
                    // A null or blank collectionTitle leaves pageTitle unchanged.
                    this.subcategory?.let { subcatList ->
                        this.collectionTitle?.let { title ->
                            if (title.isNotBlank()) {
                                fragment.productViewModel.pageTitle = title
                            }
                        }
                        if (subcatList.isNotEmpty()) {
                            // A non-empty list fills the horizontal strip from a copy of the
                            // sub-categories and shows the main title; an empty list falls back to
                            // the collapsed header.
                            val categoryAdapter =
                                CollectionCategoryAdapter(ArrayList(subcatList), fragment, fragment.glide)
                            fragment.binding?.tabLayout1?.run {
                                layoutManager = LinearLayoutManager(
                                    fragment.mContext, LinearLayoutManager.HORIZONTAL, false
                                )
                                adapter = categoryAdapter
                            }
                            Utility.showViews(fragment.binding?.tabLayout1, fragment.binding?.collectionTitle)
                            Utility.hideViews(fragment.binding?.collectionTitle2)
                        } else {
                            Utility.hideViews(fragment.binding?.tabLayout1, fragment.binding?.collectionTitle)
                            Utility.showViews(fragment.binding?.collectionTitle2)
                        }
                    }
                        ?: Utility.hideViews(fragment.binding?.tabLayout1)
                }
            }
            else -> {
                // Any eventType not listed above treats the value as a loading flag; hiding it
                // also removes the first-time wrapper.
                fragment.run {
                    if (t as Boolean) {
                        Utility.showViews(binding?.vWrapper, binding?.pbShop)
                    } else {
                        Utility.hideViews(binding?.vWrapper, binding?.pbShop, binding?.vFirstTimeWrapper)
                    }
                }
            }
        }
    }
}
