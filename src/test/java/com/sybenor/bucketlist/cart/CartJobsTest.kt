// The cart tab and its coupons, reached through MainActivity and checked against the backend stand-in.
package com.sybenor.bucketlist.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.newShop.ShopRig
import com.sybenor.bucketlist.product.DeleteBottomSheet
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// a tall screen: the placeholder cart row (one column of its views) is taller than the default screen, and the tests look at two rows at once
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class CartJobsTest {
    /**
     * Set by open() and read by tab() and couponsScreen(), so any test calling either of those
     * before open() fails on the uninitialised lateinit property.
     */
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        // The cart and coupon endpoints answer for the session's user, and CartRig.api sends the
        // repository's session token, so each test signs in before touching the backend.
        AppRig.signIn()
    }

    /**
     * Order matters: the backend cart is refilled before the activity launches, so the app's first
     * cart fetch already sees exactly these variants, one of each. Calling it with no variants
     * leaves the cart empty. It returns only once openCart has seen a bound summary page holding a
     * loaded cart.
     */
    private fun open(vararg variants: String): OrderSummaryFragment {
        CartRig.fill(*variants)
        main = AppRig.launch()
        return CartRig.openCart(main)
    }

    /**
     * The tab is read from the activity's current screen on every call, so the cast fails if
     * navigation has moved to another screen.
     */
    private fun tab() = AppRig.screen(main) as CartFragment

    @Test
    fun cartTabShowsTheLinesWithTheirCountAndTotal() {
        val summary = open("v1a", "v7a")
        val backend = CartRig.cart()
        // Rows appear after the app's own fetch, so the test polls. Two rows means both lines are
        // drawn, which the tall-screen qualifier allows.
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount == 2 })
        // Flattening the adapter's brand groups gives the product ids in display order: v1a and
        // v7a are expected to show as p1 then p7.
        assertEquals(listOf("p1", "p7"), summary.cartProductListAdapter!!.productList.flatMap { g -> g.productList!!.map { it.productId } })
        // The backend's amount string is compared as is, so the page must show it without
        // reformatting.
        assertEquals(backend.getJSONObject("price_details").getString("amount_to_pay"), summary.binding!!.tvAmountToPay.text.toString())
        // The tab title counts cart lines: two filled variants give "Cart (2)".
        assertEquals("Cart (2)", tab().binding!!.tabs.getTabAt(0)!!.text.toString())
    }

    @Test
    fun plusRaisesALineAndTheDeleteSheetRemovesIt() {
        val summary = open("v2a", "v7a")
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount == 2 })
        // CartRig.line with its defaults is the first line of the first group, here v2a. Plus
        // raises it from the 1 set by fill to 2 at the backend.
        CartRig.line(summary).findViewById<View>(R.id.v_add_clickable_area).performClick()
        assertTrue(AppRig.waitUntil { CartRig.lines().first { it.getString("variant_id") == "v2a" }.getInt("quantity") == 2 })

        // the summary shows the server's new quantity before the next tap
        assertTrue(AppRig.waitUntil { summary.orderSummaryViewModel.productLists[0].productList!![0].quantity == 2 })
        // The delete icon opens a DeleteBottomSheet that the summary keeps in deleteBottomSheet.
        // idle() lets it be shown before requireView is called on it.
        CartRig.line(summary).findViewById<View>(R.id.iv_product_delete).performClick()
        AppRig.idle()
        val sheet: DeleteBottomSheet = summary.deleteBottomSheet!!
        sheet.requireView().findViewById<View>(R.id.btn_delete).performClick()
        // Deleting removes only the tapped line, so the backend keeps just v7a and the list
        // shrinks to one row.
        assertTrue(AppRig.waitUntil { CartRig.lines().map { it.getString("variant_id") } == listOf("v7a") })
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount == 1 })
    }

    @Test
    fun anEmptyCartShowsItsOwnStateAndShopNowOpensTheShop() {
        val summary = open()
        // With an empty cart the details layout, the empty state, becomes visible and the tab
        // reads "Cart (0)".
        assertTrue(AppRig.waitUntil { summary.binding!!.detailsLayout.visibility == View.VISIBLE })
        assertEquals("Cart (0)", tab().binding!!.tabs.getTabAt(0)!!.text.toString())
        summary.binding!!.tvShopNow.performClick()
        AppRig.idle()
        assertTrue(AppRig.screen(main) is NewShopFragment)
    }

    @Test
    fun movingTheLastLineToTheWishlistShowsTheEmptyCartWithTheWishlistCount() {
        val summary = open("v2a")
        assertTrue(AppRig.waitUntil { summary.binding!!.rvCartProducts.childCount == 1 })
        CartRig.line(summary).findViewById<View>(R.id.iv_product_delete).performClick()
        AppRig.idle()
        summary.deleteBottomSheet!!.requireView().findViewById<View>(R.id.btn_wishlist).performClick()
        assertTrue(AppRig.waitUntil { summary.binding!!.detailsLayout.visibility == View.VISIBLE })
        assertEquals(View.GONE, summary.binding!!.contentLayout.visibility)
        assertEquals("Wishlist (${CartRig.cart().getString("wishlist_product_count")})", tab().binding!!.tabs.getTabAt(1)!!.text.toString())
    }

    @Test
    fun theSizePickedInTheVariantSheetOfAWishlistedProductIsTheOneAddedToTheCart() {
        val sheet = variantSheetOfAWishlistedProduct()
        // Sizes are a nested list inside the first colour row of the sheet. Index 1 is the second
        // size, which must map to variant v4m for the assertion below to hold.
        val sizes = ShopRig.row(sheet.requireView().findViewById(R.id.rvColorVariants), 0).findViewById<RecyclerView>(R.id.rv_variant_values)
        ShopRig.tap(sizes, 1) // M, the second size
        sheet.requireView().findViewById<View>(R.id.tv_action).performClick()
        assertTrue(AppRig.waitUntil { CartRig.lines().map { it.getString("variant_id") } == listOf("v4m") })
    }

    @Test
    fun theVariantSheetClosesWhenTheActivityIsRecreated() {
        // Only opening the sheet matters here. FeedScreens.closedAfterRecreation recreates main
        // and checks that the sheet is gone.
        variantSheetOfAWishlistedProduct()
        // The restored sheet has lost its product and listener: it closes itself
        assertTrue(FeedScreens.closedAfterRecreation(main, BottomSheetVariantDetails::class.java))
    }

    @Test
    fun theFilledHeartOnAWishlistedProductInTheCartTakesItOffTheWishlist() {
        // Flag 1 puts p4 on the wishlist before the cart opens, so its row is there on the first
        // load.
        CartRig.api("POST", "user/addProductWishList", JSONObject().put("flag", 1).put("product_id", "p4"))
        val summary = open()
        val wishlist = summary.binding!!.rvWishlistProducts
        assertTrue(AppRig.waitUntil { wishlist.childCount > 0 })
        wishlist.getChildAt(0).findViewById<View>(R.id.bookmarked).performClick()
        // The filled heart removes p4 at the backend, which brings the count string to "0", and
        // the adapter list then empties as well.
        assertTrue(AppRig.waitUntil { CartRig.cart().getString("wishlist_product_count") == "0" })
        assertEquals(0, summary.wishlistProductAdapter!!.productList.size)
    }

    /** The variant sheet that a wishlisted product's add to cart opens on the cart page. */
    private fun variantSheetOfAWishlistedProduct(): BottomSheetVariantDetails {
        // The same wishlist setup as above. Add to cart on the wishlist row opens the variant
        // sheet rather than adding directly.
        CartRig.api("POST", "user/addProductWishList", JSONObject().put("flag", 1).put("product_id", "p4"))
        val summary = open()
        val wishlist = summary.binding!!.rvWishlistProducts
        assertTrue(AppRig.waitUntil { wishlist.childCount > 0 })
        wishlist.getChildAt(0).findViewById<View>(R.id.btn_add_to_cart).performClick()
        // The sheet is a child of the summary page and is shown asynchronously, so the test polls
        // that page's child fragments.
        assertTrue(AppRig.waitUntil { summary.childFragmentManager.fragments.any { it is BottomSheetVariantDetails } })
        return summary.childFragmentManager.fragments.first { it is BottomSheetVariantDetails } as BottomSheetVariantDetails
    }

    private fun couponsScreen(summary: OrderSummaryFragment): CouponsFragment {
        // The apply-coupon row replaces the current screen with CouponsFragment, which is read
        // once the main looper has run.
        summary.binding!!.clApplyCoupon.performClick()
        AppRig.idle()
        return AppRig.screen(main) as CouponsFragment
    }

    private fun rows(screen: CouponsFragment, id: Int): RecyclerView = screen.requireView().findViewById(id)

    @Test
    fun aCouponPickedFromTheListIsAppliedToTheCart() {
        val summary = open("v1a")
        val coupons = couponsScreen(summary)
        val valid = rows(coupons, R.id.rv_valid_coupons)
        // The valid list must mirror the backend's "valid" array title for title and in the same
        // order.
        assertTrue(AppRig.waitUntil { valid.childCount > 0 })
        val titles = (valid.adapter as CouponAdapter).coupons.map { it.couponTitle }
        val backendValid = CartRig.api("GET", "cartv2/getCouponList").getJSONArray("valid")
        assertEquals((0 until backendValid.length()).map { backendValid.getJSONObject(it).getString("coupon_title") }, titles)

        // The row is found by its title's position in the adapter list. This relies on every row
        // being laid out, so child index equals adapter position.
        valid.getChildAt(titles.indexOf("WELCOME10")).performClick()
        // Picking a coupon applies it and returns to the cart tab. The backend records coupon id
        // c1 for WELCOME10, and the summary's coupon value matches the backend's.
        assertTrue(AppRig.waitUntil { summary.orderSummaryViewModel.cart?.couponDetails?.couponApplyStatus == true })
        assertTrue(AppRig.screen(main) is CartFragment)
        val applied = CartRig.cart().getJSONObject("coupon_details")
        assertEquals("c1", applied.getString("coupon_code_id"))
        assertEquals(applied.getString("coupon_value"), summary.orderSummaryViewModel.cart!!.couponDetails!!.couponValue)
    }

    @Test
    fun aTypedCouponCodeIsAppliedAndAnUnknownOneShowsTheServersReason() {
        val summary = open("v1a")
        val total = { CartRig.cart().getJSONObject("price_details").getString("amount_to_pay") }
        val before = total()
        // An unknown code is rejected: the server's reason appears as a toast and navigation still
        // returns to the cart.
        couponsScreen(summary).getBinding().run { etCoupon.setText("NOSUCHCODE"); tvApply.performClick() }
        assertTrue(AppRig.waitUntil { ShadowToast.getTextOfLatestToast() == "This coupon code is not valid" })
        assertTrue(AppRig.screen(main) is CartFragment)

        couponsScreen(summary).getBinding().run { etCoupon.setText("WELCOME10"); tvApply.performClick() }
        // A known typed code is applied at the backend, the shown amount follows the new total,
        // and that total differs from the one read before.
        assertTrue(AppRig.waitUntil { CartRig.cart().getJSONObject("coupon_details").optString("coupon_code_id") == "c1" })
        assertTrue(AppRig.waitUntil { summary.binding!!.tvAmountToPay.text.toString() == total() })
        assertTrue(total() != before)
    }

    @Test
    fun aCouponTheCartDoesNotQualifyForIsListedWithItsReasonAndCannotBeApplied() {
        val summary = open("v1a")
        val coupons = couponsScreen(summary)
        val invalid = rows(coupons, R.id.rv_non_valid_coupons)
        assertTrue(AppRig.waitUntil { invalid.childCount > 0 })
        // Only the first entry of the backend's "invalid" array is compared, and single() requires
        // the screen to list exactly one.
        val backendInvalid = CartRig.api("GET", "cartv2/getCouponList").getJSONArray("invalid").getJSONObject(0)
        val shown = (invalid.adapter as CouponAdapter).coupons.single()
        assertEquals(backendInvalid.getString("coupon_title"), shown.couponTitle)
        assertEquals(backendInvalid.getString("error_description"), shown.errorDescription)

        // Tapping an invalid coupon leaves the coupons screen open, and the cart's coupon_details
        // gains no coupon_code_id.
        invalid.getChildAt(0).performClick()
        AppRig.idle()
        assertTrue(AppRig.screen(main) is CouponsFragment)
        assertFalse(CartRig.cart().getJSONObject("coupon_details").has("coupon_code_id"))
    }
}
