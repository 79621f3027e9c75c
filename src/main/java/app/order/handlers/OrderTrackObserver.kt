/*
 * Applies LiveData values to OrderTrackFragment, with the kind given at construction choosing how
 * the untyped value is cast and used. Kinds 0 to 4 forward an event, handle a cancel response,
 * collect strings, set FAQ text or toggle views. Any other kind treats the value as
 * TrackingDetails and rebuilds the tracking screen from it. Every branch writes the fragment's
 * public fields and binding directly, so these must be set up before values arrive.
 */
package app.order.handlers

import android.view.View
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.models.server.CancelOrderResponse
import com.sybenor.bucketlist.models.server.TrackingDetails
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * The casts in onChanged throw ClassCastException when the value has another runtime class, but
 * generic element types are not checked.
 */
class OrderTrackObserver(private val fragment: OrderTrackFragment,
                         private val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // The list needs at least two items, and only the first two become the payload of
                // event 276. The activity must implement SybenorEventListener.
                val list = t as List<String>
                (fragment.activity as SybenorEventListener).onEvent(
                    276, listOf(list[0], list[1]))
            }
            1 -> {
                val response = t as CancelOrderResponse
                // A null message only skips the toast; the reload and the orderId publish below
                // still run.
                response.message?.let { fragment.mContext.showToast(it) }
                fragment.viewModel.loadOrderTrackDetails(fragment.orderId)
                fragment.commonViewModel.messageLiveData.value = fragment.orderId
            }
            2 -> {
                val payments = t as List<String>
                fragment.shipEvents.addAll(payments)
            }
            3 -> {
                OrderTrackFragment.setFaqText(fragment, t as String)
            }
            4 -> {
                val isShow = t as Boolean
                if (isShow) {
                    Utility.showViews(fragment.binding.I, fragment.binding.k)
                } else {
                    Utility.hideViews(fragment.binding.I, fragment.binding.k, fragment.binding.G)
                }
            }
            else -> {
                val details = t as TrackingDetails?
                try {

                    details?.let {
                        // Only an exact 0 makes binding.j.a visible; null, 1 or any other value
                        // hides it.
                        if (it.isCodVerified == null || it.isCodVerified != 0) {
                            fragment.binding.j.a.visibility = View.GONE
                        } else {
                            fragment.binding.j.a.visibility = View.VISIBLE
                        }

                        // Each emission replaces the sheet. A missing address or number becomes
                        // the text "null" through Kotlin's nullable toString.
                        fragment.otpSheet = OtpVerifyBottomSheet(
                            it.address?.contactNumber.toString(),
                            it.appOrderId.toString(),
                            fragment
                        )
                        if (fragment.lastMessage == "true") {
                            fragment.otpSheet?.show(fragment.childFragmentManager, "OtpVerifyBottomSheet")
                        }

                        // A null order state falls back to step 1. The step is stored before
                        // animateProgress is called, and only step 0 starts the bounce.
                        fragment.animationStep = it.currentOrderState?.toInt() ?: 1

                        if (fragment.animationStep == 0) {
                            fragment.startBounceAnimation()
                        }
                        fragment.binding.y.text = it.trackingID
                        // The adapter is rebuilt on every emission and attached before products
                        // are added, so rows from an earlier emission are not kept.
                        fragment.productAdapter = ProductAdapter(
                            fragment,
                            fragment.mContext,
                            fragment.requestManager,
                            true,
                            parentContext = fragment.mContext
                        )
                        fragment.binding.n.apply {
                            adapter = fragment.productAdapter
                            itemAnimator = null
                            layoutManager = fragment.layoutManager
                        }

                        fragment.animateProgress()

                        fragment.showTrackingDetails(it)

                        it.address?.let { address -> fragment.showAddress(address) }

                        it.products?.let { products ->
                            fragment.productAdapter?.run {
                                productList.addAll(ArrayList(products))
                                notifyDataSetChanged()
                            }
                        }

                    }

                } catch (e: Exception) {
                    // Any exception is only logged, so UI changes made before the failing step
                    // stay in place.
                    ExceptionLogger.forClass(OrderTrackFragment::class.java).log(e)
                }
            }
        }
    }
}
