/*
 * Handles taps on the coupon screen. Action 0 goes back. Any other action reads the code from
 * etCoupon and acts only if it is non-empty: it records analytics, sends the code to the hosting
 * activity as event 279, then navigates back. The fragment's activity must implement
 * SybenorEventListener, because both onEvent calls cast to it without a check.
 */
package app.listeners2

import android.view.View
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.CouponsFragment
import com.sybenor.bucketlist.utils.Analytics

/**
 * action 0 only navigates back; any other value applies the code typed into etCoupon.
 */
class CouponClickListener(val fragment: CouponsFragment, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                fragment.goBack()
            }
            else -> {
                // An empty field does nothing at all, so the screen stays open and no event or
                // analytics call fires.
                if(fragment.getBinding().etCoupon.text.toString().isNotEmpty()) {
                    val viewModel = fragment.mViewModel
                    // Index 0 holds the typed code and index 1 the name slot, and both go into the
                    // JSON payload and Analytics.logEvent.
                    val coupon = listOf(fragment.getBinding().etCoupon.text.toString(), "")
                    val event = "CLICK_COUPON"

                    if(event == "CLICK_COUPON") {
                        val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "COUPON")
                        jsonObject.put("COUPON_ID", coupon[0])
                        jsonObject.put("COUPON_NAME", coupon[1])
                        jsonObject.put("USER_ID", viewModel.user?.userId)
                        (fragment.activity as SybenorEventListener).onEvent(
                            276,
                            listOf("CLICK_APPLY_COUPON", jsonObject.toString())
                        )
                        Analytics.logEvent(
                            event,
                            "COUPON", coupon[0], coupon[1], viewModel.user?.userId
                        )
                    }

                    (fragment.activity as SybenorEventListener).onEvent(
                        279,
                        listOf(fragment.getBinding().etCoupon.text.toString())
                    )
                    // goBack runs after event 279, so the activity receives the code before the
                    // fragment navigates away.
                    fragment.goBack()
                }
            }
        }
    }
}
