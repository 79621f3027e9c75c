/*
 * Applies each observed cart to the order summary fragment. The first cart that reports a coupon
 * result for a non-empty coupon code triggers one-time feedback. If the coupon applied, the price
 * layout fades in, the total layout gets a fall-up animation, and a fade-out is scheduled for
 * three seconds later. Otherwise the not-applied message appears with an unchecked box. Any cart
 * with a product list then refreshes the price, delivery offer, coupon details and adapter.
 */
package com.sybenor.bucketlist.cart

import android.view.animation.AnimationUtils
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList

class CartObserver(val fragment: OrderSummaryFragment): Observer<Any> {
    override fun onChanged(t: Any?) {
        val cart = t as Cart
        // couponHandled on the view model is set only once a cart carries an apply status, so
        // carts without one leave the feedback pending.
        if (!fragment.getOrderSummaryViewModel().couponHandled) {
            val couponCode = fragment.getOrderSummaryViewModel().couponCode
            if (couponCode.isNotEmpty() && cart.couponDetails?.couponApplyStatus != null) {
                if (cart.couponDetails?.couponApplyStatus == true) {
                    // Starting at alpha 0 lets the 400 ms animate call fade the layout in from
                    // invisible.
                    fragment.binding?.priceLayout?.alpha = 0.0F
                    Utility.showViews(fragment.binding?.priceLayout)
                    val fallupAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.fallup)
                    fragment.animation = fallupAnimation
                    fragment.binding?.totalLayout?.animation = fallupAnimation
                    fragment.binding?.priceLayout?.animate()?.alpha(1.0F)?.setDuration(400)
                    // HideAnimationRunnable reaches the fragment through this observer to call
                    // fadeOutPopup.
                    fragment.handler?.postDelayed(HideAnimationRunnable(this), 3000)
                } else {
                    fragment.binding?.tvCouponNotApplied?.text = cart.couponDetails?.coupon_not_applied_msg
                    // uncheck the box
                    fragment.binding?.iconSecond?.setImageDrawable(fragment.mContext.resources.getDrawable(R.drawable.ic_uncheck_box, fragment.mContext.theme))
                }
                fragment.getOrderSummaryViewModel().couponHandled = true
            }
        }
        if (cart.productList != null) {
            try {
                fragment.updatePriceDetails(cart.priceDetails)
                cart.isFreeDelivery?.let { fragment.updateDeliveryOffer(cart.freeDeliveryOfferMsg, it) }
                // A null couponDetails skips the coupon view update, and the adapter is still
                // updated for that cart.
                cart.couponDetails?.let { fragment.updateCouponDetails(it) }
                // An exception in any step of this block is logged, and the steps after it are
                // skipped.
                val products = ArrayList(cart.productList!!)
                fragment.productListAdapter?.products = products
                fragment.productListAdapter?.notifyDataSetChanged()
            } catch (e: Exception) {
                ExceptionLogger.forClass(OrderSummaryFragment::class.java).logException(e)
            }
        }
    }
}
