/*
 * Copies each Product update onto the views and fields of the owning ProductDetailsFragment,
 * reading and writing its view model and binding directly. One call runs in this order: product
 * link visibility, option and first-variant setup, a brand tag-post fetch, cart and wishlist
 * state, the image carousel, and then the brand card with its click listeners. The only state the
 * observer keeps itself is cartTextColors, which lets an out-of-stock update be undone later. The
 * click listeners are created fresh on every update.
 */
package com.sybenor.bucketlist.product

import android.content.res.ColorStateList
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newPost.products.ProductImageAdapter
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class ProductDataObserver<T>(private val fragment: ProductDetailsFragment) : Observer<T> {
    private var cartTextColors: ColorStateList? = null

    override fun onChanged(t: T) {
            // Unchecked cast, so any value that is not a Product throws ClassCastException here,
            // before any view is changed.
            val product = t as Product
            // The product link views only stay visible when logged in and a product URL exists
            if(fragment.mViewModel.loggedIn) {
                // Both a null and an empty productUrl count as missing here.
                if (product.productUrl.isNullOrEmpty()) {
                    Utility.hideViews(fragment.binding.productUrlView)
                    Utility.hideViews(fragment.binding.productUrlLabel)
                }
            } else {
                Utility.hideViews(fragment.binding.productUrlView)
                Utility.hideViews(fragment.binding.productUrlLabel)
            }

            fragment.optionList = fragment.mViewModel.optionList
            // Raises event 269 on the fragment with the list [0, name of the first value of the
            // first option, 0]. A null optionValues throws NullPointerException and an empty one
            // throws IndexOutOfBoundsException, and nothing here catches either.
            if (fragment.mViewModel.optionList.size > 0) {
                val firstOption = fragment.mViewModel.optionList.get(0).optionValues!!.get(0)
                fragment.onEvent(
                    269,
                    arrayOf(0, firstOption.optionName, 0).toList()
                )
            } else {
                Utility.hideViews(fragment.binding.variantsContainer)
            }
            // The first variant sets option1 to option3 and the variant data. toString turns a
            // null option into the text "null", and an empty variantsList throws outside any try.
            fragment.option1 = fragment.mViewModel.variantsList.get(0).option1.toString()
            fragment.option2 = fragment.mViewModel.variantsList.get(0).option2.toString()
            fragment.option3 = fragment.mViewModel.variantsList.get(0).option3.toString()
            fragment.setVariantData(fragment.mViewModel.variantsList.get(0))

            // Tagged brand posts are fetched here only when no brandId was already set, 10 per
            // page from offset 0; a missing brandDetails or brandId skips the fetch.
            if (fragment.brandId.isEmpty()) {
                product.brandDetails?.brandId?.let {
                    fragment.mBrandProductViewModel.fetchTagPostList(
                        it,
                        10, 0
                    )
                }
            }

            val onClickListener =
                ProductDetailsFragment.ProductDataClickListener(fragment, product)
            // This listener is bound to this product value, and a later update replaces it with
            // one for the new product.
            fragment.binding.productActionView.setOnClickListener(onClickListener)
            // A null brandDetails, isPartnered or outStock counts as false; any other exception
            // skips the cart and wishlist binding that follows and is dropped without logging.
            try {
                fragment.isBrandPartnered = product.brandDetails?.isPartnered ?: false
                // A later in-stock update re-enables the button and restores its earlier look.
                if (cartTextColors == null) cartTextColors = fragment.binding.btnAddCart.textColors
                // Stock is read from mViewModel.product, not from the product passed in. The
                // button follows the view model even when the two differ.
                if (fragment.mViewModel.product?.outStock == true) {
                    fragment.binding.btnAddCart.isEnabled = false
                    fragment.binding.btnAddCart
                        .setTextColor(fragment.requireContext().resources.getColor(R.color.lightest_text))
                    fragment.binding.btnAddCart
                        .background?.setTint(
                            fragment.requireContext().resources.getColor(R.color.bg_color_explore)
                        )
                } else {
                    fragment.binding.btnAddCart.isEnabled = true
                    cartTextColors?.let { fragment.binding.btnAddCart.setTextColor(it) }
                    fragment.binding.btnAddCart.background?.setTintList(null)
                }
                // The label depends only on isBrandPartnered, which is set above with null
                // counting as false.
                if (fragment.isBrandPartnered)
                    fragment.binding.btnAddCart.text =
                        fragment.resources.getString(R.string.add_to_cart)
                else
                    fragment.binding.btnAddCart.text =
                        fragment.resources.getString(R.string.buy_now)
                if (product.isWishlisted) {
                    fragment.binding.tvWishlist.text =
                        fragment.resources.getString(R.string.wishlisted)
                    fragment.binding.tvWishlist.setTextColor(
                        fragment.resources.getColor(
                            R.color.shop_now
                        )
                    )
                    fragment.binding.ivWishlist.setImageDrawable(
                        fragment.resources.getDrawable(
                            R.drawable.wishlist_selected,
                            fragment.mContext.theme
                        )
                    )
                } else {
                    fragment.binding.tvWishlist.text =
                        fragment.resources.getString(R.string.wishlist)
                    fragment.binding.ivWishlist.setImageDrawable(
                        fragment.resources.getDrawable(
                            R.drawable.product_wishlist,
                            fragment.mContext.theme
                        )
                    )
                    fragment.binding.tvWishlist.setTextColor(
                        fragment.resources.getColor(
                            R.color.summary_text
                        )
                    )
                }
                // This runs only when every binding above succeeded. A failure earlier in this try
                // skips it along with the rest.
                fragment.updateWishlistStatus(product)
            } catch (e: Exception) {}
            // This is a separate try, so an image failure is logged and does not stop the brand
            // binding below. The catch above drops its exceptions silently.
            try {
                if (!product.productImageList.isNullOrEmpty()) {
                    val productImages: List<String> = product.productImageList!!
                    fragment.binding.rvProductImages.adapter = ProductImageAdapter(
                        fragment.mGlide, ArrayList(productImages), null,
                        fragment.mContext
                    )
                    // The indicator starts at the first image. For example, four images give
                    // position 0 of size 4, and ProductImageScrollListener moves it as the list
                    // scrolls.
                    fragment.updateIndicator(0, productImages.size)
                    // A listener is added on every update that has images.
                    fragment.binding.rvProductImages.addOnScrollListener(
                        ProductImageScrollListener(
                            fragment,
                            productImages
                        )
                    )
                }
            } catch (e: Exception) {
                ExceptionLogger.forClass(ProductDetailsFragment::class.java)
                    .logException(e)
            }
            val brandDetails = product.brandDetails
            fragment.mGlide.load(brandDetails?.proPicUrl)
                .into(fragment.binding.ivBrandLogo)
            fragment.binding.tvBrandName.text = brandDetails?.brandName
            // By Kotlin string templating, a missing brandDetails shows the text "null Followers".
            fragment.binding.tvFollowerCount.text = "${brandDetails?.followersCount} Followers"
            // The followed state is written both to the view and to mViewModel.following so the
            // two match. A null brandDetails counts as not followed.
            if (brandDetails != null && brandDetails.isFollowed) {
                fragment.setFollowedState(true)
                fragment.mViewModel.following = true
            } else {
                fragment.setFollowedState(false)
                fragment.mViewModel.following = false
            }
            // Each of the five brand views gets its own listener instance, and all five are
            // rebuilt on every update.
            val brandClickListener1 = ProductDetailsFragment.BrandClickListener1(fragment)
            fragment.binding.brandCardView.setOnClickListener(brandClickListener1)
            val brandClickListener2 = ProductDetailsFragment.BrandClickListener2(fragment)
            fragment.binding.brandInfoView.setOnClickListener(brandClickListener2)
            val brandClickListener3 = ProductDetailsFragment.BrandClickListener3(fragment)
            fragment.binding.ivBrandLogo.setOnClickListener(brandClickListener3)
            val brandClickListener4 = ProductDetailsFragment.BrandClickListener4(fragment)
            fragment.binding.brandDetailsView.setOnClickListener(brandClickListener4)
            val brandClickListener5 = ProductDetailsFragment.BrandClickListener5(fragment)
            fragment.binding.brandLinkView.setOnClickListener(brandClickListener5)
    }
}
