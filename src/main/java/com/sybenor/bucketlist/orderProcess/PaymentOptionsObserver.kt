/*
 * Turns each value observed on the payment-options screen into screen updates, analytics and
 * activity events, and the constructor index chooses the handling. Case 0 fills the price summary
 * from a cart and, while no payment mode is set, requests payment options. Case 4 applies a
 * received list of payment options. Case 6 either hands the Razorpay order to the activity or sets
 * the OTP loading flag, then logs a Branch initiate-purchase event. All state it reads or changes
 * lives on the fragment and its view models.
 */
package com.sybenor.bucketlist.orderProcess

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.models.server.PaymentOption
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import java.util.Locale

/**
 * Handles one observed value per instance; `branch` picks the case, so each index must match the
 * type its LiveData emits.
 */
class PaymentOptionsObserver(val fragment: PaymentOptionsFragment, val branch: Int) :
    Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Each index stands for one LiveData observed by PaymentOptionsFragment
        when(branch){
            6 -> {

                if(fragment.selectedPaymentType == "razorpay"){
                    // Clears the submitting flag, then sends event 65 and then event 290 with the
                    // Razorpay order, in that order.
                    fragment.mViewModel.submitting = false
                    (fragment.activity as SybenorEventListener).onEvent(65, null)
                    (fragment.activity as SybenorEventListener).onEvent(290, fragment.mPaymentViewModel.razorPayOrder)
                }else {
                    // Any payment type other than razorpay only sets this loading flag and sends
                    // no activity event.
                    fragment.mCodConfirmationViewModel.sendOtpLoadingData.value = true
                }
                val paymentType = fragment.selectedPaymentType
                val orderId = fragment.mPaymentViewModel.orderId
                val orderToken = fragment.mPaymentViewModel.orderToken

                // Adds one Branch content item per product across all product groups, and a group
                // with a null productList adds none.
                fragment.mViewModel.products.forEach {
                    it.productList?.forEach { product ->
                        fragment.branchObjects.add(BranchUniversalObject().apply {
                            setContentMetadata(ContentMetadata().apply {
                                addCustomMetadata("PRODUCT_ID", product.productId)
                                // A missing brand or variant id is sent as an empty string, while
                                // brand name and quantity may stay null.
                                addCustomMetadata("BRAND_ID", product.brandDetails?.brandId ?: "")
                                addCustomMetadata("VARIANT_ID", product.variantId ?: "")
                                this.productBrand = product.brandDetails?.brandName
                                this.productName = product.productName
                                this.quantity = product.quantity?.toDouble()
                                setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                            })
                        })
                    }
                }

                val initiatePurchaseEvent = BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE).apply {
                    this.setCoupon(fragment.mViewModel.cart?.couponDetails?.couponCodeId)
                    this.setCurrency(CurrencyType.INR)
                    // Flat shipping charge unless the cart has free delivery
                    this.setShipping(if (fragment.mViewModel.cart?.isFreeDelivery == true) 0.0 else 50.0)
                    // The !! throws if the cart, its price details or amountToPayNumber is null,
                    // so this case needs a loaded cart.
                    this.setRevenue(fragment.mViewModel.cart?.priceDetails?.amountToPayNumber!!.toDouble())
                    this.addCustomDataProperty("IS_COIN_APPLIED", false.toString())
                    // Locale.ROOT keeps the upper-casing the same on every device locale, so
                    // razorpay becomes RAZORPAY.
                    this.addCustomDataProperty("PAYMENT_MODE", paymentType.toUpperCase(Locale.ROOT))
                    this.addCustomDataProperty("ORDER_ID", orderId)
                    this.addCustomDataProperty("ORDER_TOKEN", orderToken)
                    this.addContentItems(fragment.branchObjects)
                }
                // The event is logged only after all content items and custom properties are
                // attached.
                initiatePurchaseEvent.logEvent(fragment.mContext)
            }

            5 -> {
                // If serverUser is null, the count reset is skipped but addUser still receives
                // null.
                fragment.mCodConfirmationViewModel.serverUser.apply {
                    this?.cartProductCount = 0
                }
                fragment.mCodConfirmationViewModel.repository.addUser(fragment.mCodConfirmationViewModel.serverUser)
                // Sets submitting before event 42 reports the order id.
                fragment.mViewModel.submitting = true
                (fragment.activity as SybenorEventListener).onEvent(42, fragment.mPaymentViewModel.orderId)
            }

            // Only the first two options are applied, in list order. A list of three applies items
            // 0 and 1, and an empty list does nothing.
            4 -> (t as List<PaymentOption>).apply {
                if(this.size > 1){
                    fragment.updatePaymentOption(this[0])
                    fragment.updatePaymentOption(this[1])

                }else if(this.isNotEmpty()){
                    fragment.updatePaymentOption(this[0])
                }
            }

            // Needs at least two strings, and a shorter list throws. Only the first two are
            // forwarded with event 276.
            3 -> (t as List<String>).let {
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(it[0],it[1]))
            }

            // Cases 1 and 2 both set the summary visibility from the emitted Boolean.
            2 -> fragment.setSummaryVisibility(t as Boolean)

            1 -> fragment.setSummaryVisibility(t as Boolean)

            // For a null cart, all the summary, coin and coupon updates are skipped, and the
            // return below ends the case.
            0 -> (t as Cart?).let {cart ->
                cart?.priceDetails?.let {
                    // If binding is null, no price text is set.
                    fragment.binding?.apply {
                        boldText.text = it.amountToPay
                        boldTextFourth.text = it.amountToPay
                        textNinth.text = it.totalProductPrice
                        textTenth.text = it.youSaved
                        textSixth.text = it.deliveryCharges
                        boldTextSecond.text = fragment.resources.getString(R.string.price_details_w_count, it.totalProductQuantity)
                        titleThird.text = "Grand Total: ${it.totalProductQuantity} Item(s)"
                    }
                }

                cart?.coinsDetails?.let {
                    // Coin views are only shown here and never hidden, so a later cart without
                    // applied coins leaves them as they were.
                    if (it.coinsApplyStatus == true) {
                        Utility.showViews(fragment.binding?.textTwelfth, fragment.binding?.textEleventh)

                        fragment.binding?.textEleventh?.text = it.coinsValue.toString()
                    }
                }
                cart?.let {
                    it.couponDetails?.let {
                        fragment.showCouponDiscount(it)
                    }
                }
                if (cart == null) return@let
                val freeDelivery = cart.isFreeDelivery
                // A null isFreeDelivery leaves the free-delivery views unchanged.
                if (freeDelivery == true) {
                    Utility.showViews(fragment.binding?.textSeventh, fragment.binding?.dividerSecond)
                } else if (freeDelivery == false) {
                    Utility.hideViews(fragment.binding?.textSeventh, fragment.binding?.dividerSecond)
                }
                // Stores the payable amount as text. A null amount gives the string "null".
                fragment.mViewModel.pendingCode = cart.priceDetails?.amountToPayNumber.toString()

                // Payment options are fetched only while no payment mode is set. The request uses
                // the cached address at index requestCount and the amount above.
                if (fragment.mOrderSummaryViewModel.paymentMode.isEmpty()) {
                    fragment.mViewModel.apply {
                        val addressId =
                            fragment.mAddressViewModel.addressCache[fragment.mAddressViewModel.requestCount].addressId!!
                        val amount = fragment.mViewModel.pendingCode
                        val map = hashMapOf<String, Any>("address_id" to addressId, "amount" to amount)
                        // Turns on the loading state before the request is started.
                        loadingLiveData.value = true
                        requestInViewModel(this, GetPaymentOptionRequest(map, this))
                    }
                }
            }

            else -> (fragment.activity as? SybenorEventListener)?.onEvent(341, null)

        }
    }
}
