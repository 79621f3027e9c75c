// Checkout through MainActivity: payment options, cash on delivery, and the payment gateway (paid only when the test captures the payment at the stand-in), checked against the backend stand-in.
package com.sybenor.bucketlist.orderProcess

import com.razorpay.PaymentData
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.cart.CartRig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Before each test, the user signs in, the cart is filled with variant v2a and MainActivity is
 * launched. Each test then reaches the payment step through CartRig.checkout.
 */
@RunWith(RobolectricTestRunner::class)
class CheckoutJobsTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppRig.signIn()
        CartRig.fill("v2a")
        main = AppRig.launch()
    }

    /**
     * Posts the order id and returns only the result object. Tests read its message or its success
     * flag.
     */
    private fun status(orderId: String): JSONObject =
        CartRig.api("POST", "orderV2/checkOrderStatus", JSONObject().put("order_id", orderId)).getJSONObject("result")

    /** Proceeds with online payment and waits for the gateway's order; returns its id. */
    private fun payOnline(pay: PaymentOptionsFragment): String {
        // With cash on delivery not picked, this click goes the online way, which the wait below
        // confirms.
        pay.binding!!.titleText.performClick()
        // Both are needed: the process screen, and the gateway order the view model fetched.
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is PaymentProcessFragment && pay.mPaymentViewModel.razorPayOrder != null })
        // The activity must hold the same order id, because onPaymentSuccess and onPaymentError
        // are called on the activity and are checked against main.orderId.
        assertEquals(pay.mPaymentViewModel.orderId, main.orderId)
        return pay.mPaymentViewModel.razorPayOrder!!.razorPayOrderId!!
    }

    /** What the gateway's checkout hands the app on success (its fields have no public setters). */
    private fun paymentData(gatewayOrder: String, paymentId: String, signature: String) = PaymentData().apply {
        for ((field, value) in listOf("Q_\$2\$" to gatewayOrder, "a_\$P\$" to paymentId, "R\$\$r_" to signature))
            PaymentData::class.java.getDeclaredField(field).apply { isAccessible = true }.set(this, value)
    }

    @Test
    fun cashOnDeliveryPlacesTheOrderAndShowsItsConfirmation() {
        val pay = CartRig.checkout(main)
        // The amount to pay is compared as text with the cart answer's amount_to_pay.
        assertEquals(CartRig.cart().getJSONObject("price_details").getString("amount_to_pay"), pay.binding!!.boldText.text.toString())
        assertTrue(pay.binding!!.clCod.isEnabled)
        pay.binding!!.clCod.performClick()
        pay.binding!!.titleText.performClick()
        // After cash on delivery the backend reports "confirmed", while a captured gateway payment
        // reports "paid".
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is SuccessPaymentFragment })
        val orderId = (AppRig.screen(main) as SuccessPaymentFragment).orderId
        assertEquals("confirmed", status(orderId).getString("message"))
        assertEquals(orderId, CartRig.api("GET", "orderV2/getAllorders?st=0&lt=10").getJSONArray("result").getJSONObject(0).getString("order_id"))
        // Placing the order must also empty the cart at the backend.
        assertTrue(CartRig.lines().isEmpty())
    }

    @Test
    fun aPaymentTheGatewayCapturedIsVerifiedAndTheOrderConfirmed() {
        val gatewayOrder = payOnline(CartRig.checkout(main))
        // The payment is captured at the backend first, so the id and signature handed to the app
        // match a real capture.
        val (paymentId, signature) = AppRig.backend.capturePayment(gatewayOrder)
        // The activity's callback is called directly, with the values the gateway's checkout would
        // pass.
        main.onPaymentSuccess(paymentId, paymentData(gatewayOrder, paymentId, signature))
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is SuccessPaymentFragment })
        assertEquals(main.orderId, (AppRig.screen(main) as SuccessPaymentFragment).orderId)
        assertEquals("paid", status(main.orderId!!).getString("message"))
    }

    @Test
    fun aFailedGatewayPaymentShowsTheFailureWithTheOrdersProducts() {
        payOnline(CartRig.checkout(main))
        // Error code 2 and a JSON description with no payment data, as a failed checkout hands
        // them over.
        main.onPaymentError(2, "{\"error\":{\"reason\":\"payment_error\"}}", null)
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is FailPaymentFragment })
        val fail = AppRig.screen(main) as FailPaymentFragment
        assertEquals(main.orderId, fail.orderId)
        // The failure screen loads the order, whose only product must be p2, the product of the
        // cart's variant.
        assertTrue(AppRig.waitUntil { fail.orderViewModel?.order?.ordersList?.map { it.productId } == listOf("p2") })
        assertFalse(status(main.orderId!!).getBoolean("success"))
    }

    @Test
    fun aSuccessTheGatewayNeverCapturedIsNotTakenAsPaid() {
        val gatewayOrder = payOnline(CartRig.checkout(main))
        // This payment id was never captured, so the backend must mark the order payment_failed
        // and the app must show the failure screen.
        main.onPaymentSuccess("pay_forged", paymentData(gatewayOrder, "pay_forged", "sig"))
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is FailPaymentFragment })
        assertEquals("payment_failed", status(main.orderId!!).getString("message"))
    }

    @Test
    fun theProductsRowListsTheCartsLines() {
        val pay = CartRig.checkout(main)
        // Clicking the products row makes rvProducts shown and bound.
        pay.binding!!.clProducts.performClick()
        val rows = pay.binding!!.rvProducts
        assertTrue(AppRig.waitUntil { rows.isShown && rows.childCount > 0 })
        // One row for each cart line.
        assertEquals(CartRig.lines().size, rows.adapter!!.itemCount)
    }

    @Test
    fun aCouponAppliedInTheCartIsStillOnAtThePaymentStep() {
        val summary = CartRig.openCart(main)
        (AppRig.screen(main) as CartFragment).applyCoupon("LUMEN15", null) // the code typed on the coupons screen
        // Waits until the cart's coupon is reported applied before moving on to checkout.
        assertTrue(AppRig.waitUntil { summary.orderSummaryViewModel.cart?.couponDetails?.couponApplyStatus == true })
        CartRig.checkout(main)
        // After checkout the backend cart must still carry coupon c3.
        assertEquals("c3", CartRig.cart().getJSONObject("coupon_details").optString("coupon_code_id"))
    }

    @Test
    fun cashOnDeliveryIsOffForAPinCodeWithoutIt() {
        // addAddress returns the new address count, so count - 1 is the index of the address just
        // added.
        val count = CartRig.addAddress("NoCod", "600001")
        val pay = CartRig.checkout(main, address = count - 1)
        assertTrue(AppRig.waitUntil { !pay.binding!!.clCod.isEnabled })
        // With cash on delivery off, the selected payment falls back to "razorpay".
        assertEquals("razorpay", pay.selectedPaymentType)
    }

    @Test
    fun anOrderTheServerRefusesLeadsBackToTheCart() {
        val pay = CartRig.checkout(main)
        CartRig.fill() // the cart was emptied elsewhere meanwhile
        // The order is placed on a cart changed behind the screen. The refusal must bring the user
        // back to the cart.
        pay.binding!!.titleText.performClick()
        assertTrue(AppRig.waitUntil { AppRig.screen(main) is CartFragment })
    }
}
