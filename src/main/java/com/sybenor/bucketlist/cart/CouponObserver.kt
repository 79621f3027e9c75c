/*
 * Each observed coupon response fills the coupon card from the first entry of the coupon view
 * model's validCoupon list. When that list is empty, the card is hidden instead.
 */
package com.sybenor.bucketlist.cart

import android.os.Build
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.models.server.CouponResponse
import com.sybenor.bucketlist.utils.Utility
import kotlin.text.trim

class CouponObserver(private val fragment: OrderSummaryFragment) : Observer<Any> {
    override fun onChanged(t: Any?) {
        val response = t as CouponResponse
        if (fragment.mCouponViewModel.validCoupon.isNotEmpty()) {
            // Only the first valid coupon is shown, and later entries are ignored.
            val coupon: Coupon = fragment.mCouponViewModel.validCoupon[0]
            fragment.binding?.cardView?.visibility = View.VISIBLE
            fragment.binding?.tvCouponTitle?.text = coupon.couponTitle
            fragment.binding?.tvCouponSaveAmount?.text = coupon.couponSaveAmount
            if (coupon.couponDescription.isNotEmpty()) {
                fragment.binding?.tvCouponDescription?.visibility = View.VISIBLE
                // From API 24 the HTML is parsed in compact mode, and older versions use the
                // one-argument form. Both results are trimmed of surrounding whitespace.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fragment.binding?.tvCouponDescription?.text = Html.fromHtml(coupon.couponDescription, Html.FROM_HTML_MODE_COMPACT).trim()
                } else {
                    fragment.binding?.tvCouponDescription?.text = Html.fromHtml(coupon.couponDescription).trim()
                }
            } else {
                // An empty description hides only its own view, and the rest of the card stays
                // visible.
                Utility.hideViews(fragment.binding?.tvCouponDescription)
            }
        } else {
            Utility.hideViews(fragment.binding?.cardView)
        }
    }
}
