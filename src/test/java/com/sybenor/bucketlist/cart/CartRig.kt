// Helpers of the cart job tests: the stand-in asked as the signed-in user, the cart set there, and the cart and checkout reached through MainActivity.
package com.sybenor.bucketlist.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressSelectionFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.orderProcess.PaymentOptionsFragment
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

object CartRig {
    /** The stand-in's answer to [path] (relative to its URL), asked with the app's session header. */
    fun api(method: String, path: String, body: JSONObject? = null): JSONObject {
        val c = URL(AppRig.backend.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("x-access-token", Repository.getInstance(AppRig.app).getSessionToken())
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toString().toByteArray()) }
        }
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    fun cart(): JSONObject = api("POST", "cartV2/fetchCartDetails", JSONObject())

    /** The cart's lines at the stand-in, over all brand groups. */
    fun lines(cart: JSONObject = cart()): List<JSONObject> = cart.getJSONArray("product_list").let { groups ->
        (0 until groups.length()).flatMap { g -> groups.getJSONObject(g).getJSONArray("products").let { p -> (0 until p.length()).map(p::getJSONObject) } }
    }

    /** Empties the signed-in user's cart (and its coupon) at the stand-in, then puts one of each variant in it. */
    fun fill(vararg variants: String) {
        for (line in lines(api("POST", "cartV2/fetchCartDetails", JSONObject().put("is_coupon_removed", true))))
            api("POST", "cartV2/updateCart", JSONObject().put("item_id", line.getString("item_id")).put("quantity", 0))
        for (v in variants) check(api("POST", "cartV2/addtocart", JSONObject().put("variant_id", v)).getInt("errCode") == 0)
    }

    fun addresses(): JSONArray = api("GET", "cartV2/userAddress").getJSONArray("result")

    /** Saves an address for the signed-in user at the stand-in and returns how many there are. */
    fun addAddress(name: String, pincode: String): Int {
        api("POST", "cartV2/userAddress", JSONObject().put("firstname", name).put("lastname", "Test").put("contact_number", "9811111111")
            .put("email", "t@example.com").put("address", "1 Main Street").put("pincode", pincode))
        return addresses().length()
    }

    /** Places a cash-on-delivery order of [variant] to the first address at the stand-in; returns its id. */
    fun placeOrder(variant: String = "v2a"): String {
        fill(variant)
        val address = addresses().getJSONObject(0).getString("address_id")
        return api("POST", "orderV2/placeOrder", JSONObject().put("address_id", address).put("payment_mode", "cashondelivery"))
            .getJSONObject("result").getString("order_id")
    }

    /** Opens the cart tab (MainActivity index 37) and waits for its summary page to show the cart. */
    fun openCart(main: MainActivity): OrderSummaryFragment {
        AppRig.send(main, 37)
        val tab = AppRig.screen(main) as CartFragment
        var summary: OrderSummaryFragment? = null
        check(AppRig.waitUntil {
            summary = tab.sectionPagerAdapter.summaryFragment?.takeIf { it.binding != null && it.orderSummaryViewModel.cart != null }
            summary != null
        }) { "the cart summary never loaded" }
        return summary!!
    }

    /** A line's row in the summary: group [group] of the list, line [index] of that group. */
    fun line(summary: OrderSummaryFragment, group: Int = 0, index: Int = 0): View =
        summary.binding!!.rvCartProducts.getChildAt(group).findViewById<RecyclerView>(R.id.rv_products).getChildAt(index)

    /** From the cart through "Continue" and the address step (choosing row [address]) to the payment options, loaded. */
    fun checkout(main: MainActivity, address: Int = 0): PaymentOptionsFragment {
        val summary = openCart(main)
        check(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount > 0 })
        summary.binding!!.btnContinue.performClick()
        check(AppRig.waitUntil { ((AppRig.screen(main) as? AddressSelectionFragment)?.takeIf { it.binding != null }?.addressAdapter?.addressList?.size ?: 0) > 0 }) { "no address step" }
        val rows = (AppRig.screen(main) as AddressSelectionFragment).binding!!.rvAddress
        rows.scrollToPosition(address)
        check(AppRig.waitUntil { rows.findViewHolderForAdapterPosition(address) != null })
        rows.findViewHolderForAdapterPosition(address)!!.itemView.performClick()
        val step = AppRig.screen(main) as AddressSelectionFragment
        step.binding!!.confirmButton.performClick()
        val pay = AppRig.screen(main) as PaymentOptionsFragment
        check(AppRig.waitUntil { pay.mViewModel.paymentOptionState.value != null }) { "no payment options" }
        return pay
    }
}
