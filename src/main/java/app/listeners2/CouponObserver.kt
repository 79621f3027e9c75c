/*
 * Reacts to LiveData updates for the coupons screen, with kind choosing how the untyped value is
 * cast. Kind 0 expects a list of at least two strings and forwards them to the hosting activity as
 * event 276. Kind 1 expects a CouponResponse that fills the valid and invalid coupon lists. Any
 * other kind expects a Boolean that toggles the loading overlay. Each cast throws
 * ClassCastException if the observed value has another type.
 */
package app.listeners2

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.CouponsFragment
import com.sybenor.bucketlist.models.server.CouponResponse
import com.sybenor.bucketlist.utils.Utility

class CouponObserver(val fragment: CouponsFragment,
                     val kind: Int): Observer<Any> {

    override fun onChanged(data: Any?) {
        when(kind) {
            0 -> {
                // data[0] and data[1] are read directly, so a list with fewer than two items
                // throws IndexOutOfBoundsException.
                data as List<String>
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(data[0],data[1]))
            }
            1 -> {
                data as CouponResponse
                if(data.valid.isNotEmpty()) {
                    fragment.validAdapter?.apply {
                        val coupons = ArrayList(data.valid)
                        isValid = true
                        // addAll appends to the adapter's existing couponList rather than
                        // replacing it.
                        couponList.addAll(coupons)
                        notifyDataSetChanged()
                    }
                    fragment.binding.validCouponsList.apply {
                        // The RecyclerView is wired after the adapter is filled; if validAdapter
                        // is null the apply block above is skipped and the list gets a null
                        // adapter.
                        layoutManager = LinearLayoutManager(fragment.mContext)
                        adapter = fragment.validAdapter
                    }
                } else {
                    Utility.hideViews(fragment.binding.validCouponsLayout)
                }
                if(data.invalid.isNotEmpty()) {
                    fragment.nonValidAdapter?.apply {
                        val coupons = ArrayList(data.invalid)
                        isValid = false
                        couponList.addAll(coupons)
                        notifyDataSetChanged()
                    }
                    fragment.binding.invalidCouponsList.apply {
                        layoutManager = LinearLayoutManager(fragment.mContext)
                        adapter = fragment.nonValidAdapter
                    }
                } else Utility.hideViews(fragment.binding.invalidCouponsLayout)
            }
            else -> {
                data as Boolean
                // Hiding also covers loadingMessage, which the show branch leaves untouched.
                if(data) Utility.showViews(fragment.binding.loadingOverlay, fragment.binding.loadingIndicator)
                else Utility.hideViews(fragment.binding.loadingOverlay, fragment.binding.loadingIndicator, fragment.binding.loadingMessage)
            }
        }
    }
}
