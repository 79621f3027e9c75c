// Orders through MainActivity: the orders list, tracking with cancel, order details and the empty state, checked against the backend stand-in.
package com.sybenor.bucketlist.order

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.cart.CartRig
import com.sybenor.bucketlist.orderProcess.OrderConfirmedBottomSheet
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Every test signs in before launching, and most place an order through CartRig first, so the list
 * holds at least that order.
 */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    /**
     * Set by myOrders or by the test itself before any use.
     */
    private lateinit var main: MainActivity

    /**
     * The first ten orders (st=0, lt=10) in the backend's order. Tests use them as the expected
     * list and read order 0 as the newest.
     */
    private fun orders() = CartRig.api("GET", "orderV2/getAllorders?st=0&lt=10").getJSONArray("result")

    /** Signs in, places an order at the stand-in, and opens "My orders" as the profile does (event 248). */
    private fun myOrders(): OrdersFragment {
        AppRig.signIn()
        // The order is placed before launch, so the screen's first fetch already includes it.
        CartRig.placeOrder()
        main = AppRig.launch()
        AppRig.send(main, 248)
        val list = AppRig.screen(main) as OrdersFragment
        val expected = orders().length()
        // The wait also needs a laid-out row, because the tests click getChildAt(0), which is null
        // until a row is bound.
        assertTrue(AppRig.waitUntil { list.orderAdapter.orders.size == expected && list.binding.rvOrders.childCount > 0 })
        return list
    }

    /** The first order's tracking page, its confirm tapped: the OTP sheet is open. */
    private fun trackingWithTheOtpSheetOpen(): OrderTrackFragment {
        val list = myOrders()
        // Tapping the first row opens the tracking page of the backend's first order.
        list.binding.rvOrders.getChildAt(0).performClick()
        val track = AppRig.screen(main) as OrderTrackFragment
        assertTrue(AppRig.waitUntil { track.binding.tvStatus.text.toString() == "Order Confirmed" })
        // The confirm button is clicked only once the status reads "Order Confirmed".
        track.binding.layoutOrderConfirmation.btnRoot.performClick()
        AppRig.idle()
        return track
    }

    @Test
    fun myOrdersListsTheServersOrdersNewestFirst() {
        val list = myOrders()
        val backend = orders()
        // The screen's order ids must match the backend's one for one, in the same order.
        assertEquals((0 until backend.length()).map { backend.getJSONObject(it).getString("order_id") }, list.orderAdapter.orders.map { it.vOrderId })
    }

    @Test
    fun anOrderTappedInTheListShowsItsTrackingAndCancelsWithAReason() {
        val list = myOrders()
        val orderId = orders().getJSONObject(0).getString("order_id")
        list.binding.rvOrders.getChildAt(0).performClick()
        val track = AppRig.screen(main) as OrderTrackFragment
        assertEquals(orderId, track.orderId)
        assertTrue(AppRig.waitUntil { track.binding.tvStatus.text.toString() == "Order Confirmed" })
        assertEquals("Order ID: $orderId", track.binding.tvOrderId.text.toString())
        val faq = CartRig.api("GET", "getFaqV2").getJSONArray("result").getJSONObject(0)
        // startsWith lets the FAQ text go on past the first question and its answer, which are
        // joined by a newline.
        assertTrue(AppRig.waitUntil { track.binding.tvFaqDesc.text.startsWith(faq.getString("question") + "\n" + faq.getString("answer")) })

        track.binding.tvCancel.performClick()
        // The latest dialog is the one tvCancel opened, holding the reasons list and the
        // description field.
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        // The second reason picked: its id goes with the cancel
        FeedScreens.tapRow(dialog.findViewById(R.id.rv_reasons), 1)
        // Picking a row stores that reason's id on the tracking page before anything is sent.
        assertEquals(CartRig.api("GET", "cancelOrderReason").getJSONArray("result").getJSONObject(1).getString("id"), track.currentId)
        dialog.findViewById<EditText>(R.id.et_desc).setText("Ordered twice")
        dialog.findViewById<View>(R.id.btnRoot).performClick()
        assertTrue(AppRig.waitUntil { track.binding.tvStatus.text.toString() == "Cancelled" })
        // Both the screen and the backend's stored status of the first order must change.
        assertEquals("6", orders().getJSONObject(0).getString("order_status"))
    }

    @Test
    fun aCancelledOrdersTrackingOffersNoCancel() {
        val list = myOrders()
        val orderId = orders().getJSONObject(0).getString("order_id")
        // The order is cancelled at the backend before the tap, so tracking loads it already
        // cancelled.
        CartRig.api("POST", "orderV2/cancelOrderApp", JSONObject().put("order_id", orderId).put("description", "Ordered twice"))
        list.binding.rvOrders.getChildAt(0).performClick()
        val track = AppRig.screen(main) as OrderTrackFragment
        assertTrue(AppRig.waitUntil { track.binding.tvStatus.text.toString() == "Cancelled" })
        // The cancel action must be removed (GONE), not merely disabled.
        assertEquals(View.GONE, track.binding.tvCancel.visibility)
    }

    @Test
    fun theOtpSheetClosesWhenTheActivityIsRecreated() {
        val track = trackingWithTheOtpSheetOpen()
        // Finding the sheet by its tag proves the confirm click opened it before the activity is
        // recreated.
        assertNotNull(track.childFragmentManager.findFragmentByTag("OtpVerifyBottomSheet"))
        // The restored sheet has lost its number, order and listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, OtpVerifyBottomSheet::class.java))
    }

    @Test
    fun theOrderConfirmedSheetClosesWhenTheActivityIsRecreated() {
        val track = trackingWithTheOtpSheetOpen()
        // The event carries no payload.
        track.onEvent(113, null) // what the OTP sheet sends once the code is verified
        AppRig.idle()
        assertNotNull(track.childFragmentManager.findFragmentByTag("OrderConfirmedBottomSheet"))
        // The restored sheet has lost its listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, OrderConfirmedBottomSheet::class.java))
    }

    @Test
    fun orderDetailsShowTheOrderAsTheServerHasIt() {
        AppRig.signIn()
        // placeOrder takes a variant and returns the new order's id, which event 48 then opens.
        val orderId = CartRig.placeOrder("v7a")
        main = AppRig.launch()
        // Event 48 opens the details straight from the order id, without going through the list.
        AppRig.send(main, 48, orderId)
        val details = AppRig.screen(main) as OrderDetailsFragment
        // The texts are read only once the view model holds the order.
        assertTrue(AppRig.waitUntil { details.orderViewModel.order != null })
        val backend = CartRig.api("POST", "orderV2/fetchOrderDetails", JSONObject().put("order_id", orderId))
        // The amount is compared as a string, so the screen must show the backend's value with no
        // added formatting.
        assertEquals(backend.getString("total_paid"), details.binding.tvAmount.text.toString())
        assertEquals(backend.getString("payment_status"), details.binding.tvPaymentStatus.text.toString())
        assertEquals(orderId, details.binding.tvOrderNum.text.toString())
        val faq = CartRig.api("GET", "getFaqV2").getJSONArray("result").getJSONObject(0)
        assertTrue(AppRig.waitUntil { details.binding.tvFaqDesc.text.startsWith(faq.getString("question") + "\n" + faq.getString("answer")) })
    }

    @Test
    fun aBuyerWithNoOrdersGetsTheEmptyOrdersScreen() {
        // An account that places no order in this test, so the orders fetch comes back empty.
        AppRig.signIn("kabir@example.com", "kabir1234")
        main = AppRig.launch()
        AppRig.send(main, 248)
        // The wait is needed because the screen changes only after the orders answer arrives.
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is EmptyOrderFragment })
    }
}
