/*
 * Turns each value emitted to the order summary fragment into view, analytics and view model
 * actions, with the branch number given at construction picking which case handles the value.
 * onChanged runs inside the fragment's scope, so each case reaches the fragment's binding,
 * adapters, view models and event listener directly. Several cases call back into view models,
 * such as fetchCartDetails or getCoupons, and those calls trigger further loads. Branches 8 and 9
 * share the isInitial flag: branch 8 hides the content layout and sets the flag, and the next cart
 * handled by branch 9 shows the layout again and clears the flag. Every case casts the untyped
 * value to the type it expects, so pairing a branch with a source of another type throws
 * ClassCastException.
 */
package com.sybenor.bucketlist.cart

import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.CouponResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.ValueProps
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.StringValue
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

// Handles the order summary screen's LiveData updates; branch selects which source is observed.
class OrderSummaryObserver(
    val fragment: OrderSummaryFragment,
    val branch: Int
) : Observer<Any?> {
    /**
     * Only branch 4 casts to a nullable type, so a null value reaching any other branch throws at
     * its cast.
     */
    override fun onChanged(t: Any?) {
        // Because binding is nullable and every view access uses ?., view updates are silently
        // skipped while binding is null.
        with(fragment) {
            when (branch) {
                0 -> {
                    // A DynamicString is shown as it is; a resource string is formatted with its
                    // args.
                    val it = t as StringValue
                    // requireContext throws if the fragment is not attached, even though the toast
                    // itself is shown through mContext.
                    val context = requireContext()
                    val message = when (it) {
                        is StringValue.DynamicString -> it.value
                        is StringValue.StringResource -> context.getString(it.resId, *it.args)
                    }
                    mContext.showToast(message)
                }

                // A non-empty list is appended both to the adapter and to the fragment's products
                // list, so repeated emissions accumulate rather than replace; an empty list only
                // hides the address text and step list.
                1 -> {
                    val it = t as java.util.ArrayList<Product>
                    if (it.size > 0) {
                        Utility.showViews(binding?.addressText, binding?.stepList)
                        productAdapter?.addProducts(it)
                        products.addAll(it)
                    } else {
                        Utility.hideViews(binding?.addressText, binding?.stepList)
                    }

                }
                // The Boolean itself is never read: any emission shows the out-of-stock toast and
                // then reloads the cart details.
                2 -> {
                    val it = t as Boolean
                    Toast.makeText(mContext, R.string.product_out_of_stock, Toast.LENGTH_SHORT).show()
                    orderSummaryViewModel.fetchCartDetails()
                }
                // True asks couponsViewModel for coupons; false hides the coupon card.
                3 -> {
                    val it = t as Boolean
                    if (it) {
                        couponsViewModel.getCoupons()
                    } else {
                        Utility.hideViews(binding?.cardView)
                    }
                }
                // The emitted response, even null, is not passed on; only showValidCoupon is
                // called.
                4 -> {
                    val it = t as CouponResponse?
                    showValidCoupon()
                }
                // The list needs at least two entries, or it[1] throws IndexOutOfBoundsException;
                // the activity must implement SybenorEventListener, or the cast throws.
                5 -> {
                    val it = t as List<String>
                    (activity as SybenorEventListener).onEvent(276, listOf(it[0], it[1]))
                }
                // Branches 6 and 17 both just toggle the progress indicator with the emitted flag.
                6 -> {
                    val it = t as Boolean
                    setProgressVisible(it)
                }
                // Like branch 1, but the products go to emptyCartWishlistAdapter, which is called
                // without a null check.
                7 -> {
                    val it = t as ArrayList<Product>
                    if (it.size > 0) {
                        Utility.showViews(
                            binding?.addressText,
                            binding?.stepList
                        )
                        emptyCartWishlistAdapter.addProducts(it)
                        products.addAll(it)
                    } else {
                        Utility.hideViews(
                            binding?.addressText,
                            binding?.stepList
                        )
                    }

                }
                // Handles an emptied cart; the Boolean is ignored and the VIEW_CART event is
                // logged with no items or custom properties.
                8 -> {
                    val it = t as Boolean
                    BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART).logEvent(mContext)
                    // The emptied cart's lines and totals go; the next cart with lines shows them again
                    Utility.hideViews(binding?.contentLayout)
                    orderSummaryViewModel.isInitial = true
                    Utility.showViews(binding?.detailsLayout)
                    // Partner brands are requested with the argument 8, and the top products and
                    // empty-cart wishlist are loaded to fill the empty screen.
                    productViewModel?.getPartnerBrandsList(8)
                    productViewModel?.getTopProducts()
                    orderSummaryViewModel.getWishlistProductsEmptyCart()
                    // Sends 0 under code 249 and the view model's wishlist count under 231, the
                    // same codes branch 9 uses for the cart's product and wishlist counts.
                    listener.onEvent(249, 0)
                    listener.onEvent(231, orderSummaryViewModel.wishlistCount)
                }
                9 -> {
                    val it = t as Cart
                    // The analytics block runs only while isSectionVisible is false and sets it to
                    // true afterwards, so it is logged once until something else resets the flag.
                    if (!isSectionVisible) {
                        // The copy is iterated while branchObjects is filled; the !! throws when
                        // productList is null, before the null check further down is reached. Each
                        // entry's nested productList holds the line items, and each item becomes
                        // one BranchUniversalObject.
                        for (product in ArrayList(it.productList!!)) {
                            product.productList?.forEach {
                                branchObjects.add(BranchUniversalObject().apply {
                                    setContentMetadata(ContentMetadata().apply {
                                        this.addCustomMetadata("PRODUCT_ID", it.productId)
                                        // A missing brand or variant id is recorded as an empty
                                        // string, and a null quantity stays null.
                                        this.addCustomMetadata("BRAND_ID", it.brandDetails?.brandId ?: "")
                                        this.addCustomMetadata("VARIANT_ID", it.variantId ?: "")
                                        this.productBrand = it.brandDetails?.brandName
                                        this.productName = it.productName
                                        this.quantity = it.quantity?.toDouble()
                                        this.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                                    })
                                })
                            }
                        }

                        BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART).apply {
                            this.addCustomDataProperty("IS_CART_EMPTY", "false")
                            // The coupon is read from orderSummaryViewModel.cart, which can differ
                            // from the cart just emitted.
                            this.setCoupon(orderSummaryViewModel.cart?.couponDetails?.couponCodeId)
                            this.setCurrency(CurrencyType.INR)
                            // The shipping and revenue values come from orderSummaryViewModel.cart, not the
                            // emitted cart. The !! makes a null cart or
                            // amountToPayNumber throw. Shipping is 0.0 for free delivery,
                            // otherwise 50.0.
                            this.setShipping(if (orderSummaryViewModel.cart?.isFreeDelivery == true) 0.0 else 50.0)
                            this.setRevenue(orderSummaryViewModel.cart?.priceDetails?.amountToPayNumber!!.toDouble())
                            this.addCustomDataProperty(
                                "IS_COIN_APPLIED",
                                orderSummaryViewModel.coinsApplied.toString()
                            )
                            this.addCustomDataProperty("PAYMENT_STATUS", "Success")
                            // branchObjects is appended to here and never cleared in this
                            // observer, so its items are all attached to the event.
                            this.addContentItems(branchObjects)
                        }.logEvent(mContext)
                        isSectionVisible = true
                    }
                    // The details layout is hidden whenever any cart arrives.
                    Utility.hideViews(binding?.detailsLayout)
                    // Three states: a null couponApplyStatus resets the card to its Apply state,
                    // true shows the payment layout and false shows the not-applied state.
                    if (it.couponDetails?.couponApplyStatus != null) {
                        if (it.couponDetails?.couponApplyStatus == true) {
                            // The fade-in runs only when the view model marks a refresh. The
                            // summary starts at alpha 0 and rises to 1 over 400 ms, the fallup
                            // animation is attached to trackLayout, and clearing isRefreshing
                            // keeps later carts from repeating it.
                            if (orderSummaryViewModel.isRefreshing) {
                                Utility.showViews(binding?.summaryLayout)
                                binding?.summaryLayout?.alpha = 0f
                                Utility.showViews(binding?.summaryLayout)
                                var animation =
                                    AnimationUtils.loadAnimation(context, R.anim.fallup)
                                binding?.trackLayout?.animation = animation
                                binding?.summaryLayout?.animate()?.alpha(1f)?.setDuration(400)
                                orderSummaryViewModel.isRefreshing = false
                            }
                            Utility.hideViews(binding?.statusLayout)
                            Utility.showViews(binding?.paymentLayout)
                            // Compares the total amount text with the coupon title ignoring case;
                            // only on a match is the card marked Applied, greyed out and disabled.
                            if (binding?.totalAmount?.text?.toString()
                                    .equals(it.couponDetails?.couponTitle, true)
                            ) {
                                binding?.statusIcon?.setImageDrawable(
                                    mContext.resources.getDrawable(
                                        R.drawable.ic_check_box,
                                        mContext.theme
                                    )
                                )
                                binding?.discountTitle?.text = "Applied"
                                binding?.cardView?.isEnabled = false
                                binding?.statusIcon?.isEnabled = false
                                binding?.discountTitle?.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.hint_text
                                    )
                                )
                            }
                        } else {
                            // The server's reason the coupon did not apply
                            mContext.showToast(it.couponDetails?.coupon_not_applied_msg ?: "")
                            // Same fade pattern as the summary: alpha 0 to 1 over 400 ms, with
                            // fallup attached to cashbackContainer.
                            Utility.showViews(binding?.cashbackLayout)
                            binding?.cashbackLayout?.alpha = 0f
                            Utility.showViews(binding?.cashbackLayout)
                            var animation =
                                AnimationUtils.loadAnimation(context, R.anim.fallup)
                            binding?.cashbackContainer?.animation = animation
                            binding?.cashbackLayout?.animate()?.alpha(1f)?.duration = 400
                            binding?.statusIcon?.setImageDrawable(
                                mContext.resources.getDrawable(
                                    R.drawable.ic_uncheck_box,
                                    mContext.theme
                                )
                            )
                            Utility.hideViews(binding?.paymentLayout)
                            Utility.showViews(binding?.statusLayout)
                        }
                        // Once the server has reported any apply status, the pending coupon id,
                        // title, user id and OTP are reset.
                        orderSummaryViewModel.couponId = null
                        orderDataViewModel.pendingUserId = ""
                        orderSummaryViewModel.couponTitle = ""
                        orderDataViewModel.pendingOtp = ""
                    } else {
                        // With no coupon status, both coupon result layouts are hidden and the
                        // card is re-enabled in green as Apply.
                        Utility.hideViews(binding?.paymentLayout, binding?.statusLayout)
                        binding?.discountTitle?.text = "Apply"
                        binding?.cardView?.isEnabled = true
                        binding?.statusIcon?.isEnabled = true
                        binding?.discountTitle?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.c_green
                            )
                        )
                    }
                    // Any exception here is logged
                    // and swallowed. A throw skips the remaining binds and the adapter refresh,
                    // but the cart is still stored and the counts are still sent.
                    if (it.productList != null) {
                        try {
                            bindPriceDetails(it.priceDetails)
                            // The delivery offer is updated only when isFreeDelivery is non-null.
                            it.isFreeDelivery?.let { isFree ->
                                updateDeliveryOffer(it.freeDeliveryOfferMsg, isFree)
                            }
                            it.couponDetails?.let { details -> bindCouponDetails(details) }
                            // The adapter gets its own copy of the list and redraws fully.
                            cartProductListAdapter?.productList = ArrayList(it.productList!!)
                            cartProductListAdapter?.notifyDataSetChanged()
                        } catch (e: Exception) {
                            ExceptionLogger.get(OrderSummaryFragment::class.java).log(e)
                        }
                    }
                    // The cart is stored in orderDataViewModel even when productList is null.
                    orderDataViewModel.cart = it
                    // After an emptied cart set isInitial, the first cart handled here shows the
                    // content layout again and clears the flag.
                    if (orderSummaryViewModel.isInitial) {
                        Utility.showViews(binding?.contentLayout)
                        orderSummaryViewModel.isInitial = false
                    }
                    listener.onEvent(249, it.cartProductCount)
                    listener.onEvent(231, it.wishlistProductCount)
                }
                // Value props are appended, not replaced, so repeated emissions add to the
                // existing entries.
                10 -> {
                    val it = t as ArrayList<ValueProps>
                    valuePropsAdapter?.apply {
                        this.mValuePropsList.addAll(it)
                        notifyDataSetChanged()
                    }
                }
                // Only the list size is used: a non-empty list sends code 39 and an empty one 38.
                // Both carry "false" and the view model cart's amountToPayNumber, which is null
                // when that cart is null.
                11 -> {
                    val it = t as ArrayList<String>
                    if (it.size > 0) {
                        (activity as SybenorEventListener).onEvent(
                            39,
                            listOf(
                                "false",
                                orderSummaryViewModel.cart?.priceDetails?.amountToPayNumber
                            )
                        )
                    } else {
                        (activity as SybenorEventListener).onEvent(
                            38,
                            listOf(
                                "false",
                                orderSummaryViewModel.cart?.priceDetails?.amountToPayNumber
                            )
                        )
                    }

                }
                // The Boolean is ignored; any emission hides the date text and the addon list.
                12 -> {
                    val it = t as Boolean
                    Utility.hideViews(binding?.dateText)
                    Utility.hideViews(binding?.addonList)
                }
                // Any emission reloads the cart details, whatever the Boolean says.
                13 -> {
                    val it = t as Boolean
                    orderSummaryViewModel.fetchCartDetails()
                }
                // A product with a non-empty options list goes to variant selection; otherwise it
                // is added to the cart directly.
                14 -> {
                    val it = t as Product
                    if (it.options != null && it.options!!.isNotEmpty()) {
                        showVariantDetails(it)
                    } else {
                        // productId is set before addProductToCart, and product is cleared
                        // afterwards; the let's `it` is the view model's user, not the product.
                        productDetailsViewModel.productId = it.productId
                        productDetailsViewModel.addProductToCart(it)
                        productDetailsViewModel.product = null
                        orderSummaryViewModel.user?.let {
                            orderSummaryViewModel.repository.saveUser(it)
                        }
                        productDetailsViewModel.product = null
                        Utility.hideViews(binding?.detailsLayout)
                    }
                }
                // Unlike branches 1 and 7, a non-empty wishlist here is not added to the
                // fragment's products list.
                15 -> {
                    val it = t as java.util.ArrayList<Product>
                    if (it.size > 0) {
                        wishlistProductAdapter?.addProducts(it)
                    } else {
                        Utility.hideViews(
                            binding?.addressText,
                            binding?.stepList
                        )
                    }

                }
                // The products are appended with no empty check.
                16 -> {
                    val it = t as java.util.ArrayList<Product>
                    productAdapter.addProducts(it)
                }
                17 -> {
                    val it = t as Boolean
                    setProgressVisible(it)
                }
                18 -> {

                    val it = t as ArrayList<TagsSummary>
                    // Tags are appended only when favBrandAdapter exists; otherwise the emission
                    // is dropped.
                    if (favBrandAdapter != null) {
                        favBrandAdapter?.apply {
                            this.mTagsSummaryList.addAll(it)
                            notifyDataSetChanged()
                        }
                    }
                }

                else -> {
                    // Every branch number not listed above ends here, so the value must be a
                    // product list. It is appended to bottomProductAdapter and recentProducts; an
                    // empty list hides the date text.
                    val it = t as java.util.ArrayList<Product>

                    if (it.size > 0) {
                        bottomProductAdapter?.addProducts(it)
                        recentProducts.addAll(it)
                    } else {
                        Utility.hideViews(binding?.dateText)
                    }

                }
            }
            // Ending the with block on Unit makes onChanged's body evaluate to Unit whatever the
            // when expression yields.
            Unit
        }
    }
}
