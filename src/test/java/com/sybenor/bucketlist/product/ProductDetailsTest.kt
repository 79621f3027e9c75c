// The product page (40, 56), reached through MainActivity: product, sizes, offers, add to cart, wishlist, and what a size out of stock or a signed-out user may not do.
package com.sybenor.bucketlist.product

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.cart.CartRig
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.newShop.ShopRig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The product page for p4 is opened with event 40 and a Product, or with event 56 and its id, and
 * checked against the backend's product details.
 */
@RunWith(RobolectricTestRunner::class)
class ProductDetailsTest {
    /**
     * Lazy, so the details are fetched on first use inside page(), after launch, with the test's
     * session token if any.
     */
    private val dress by lazy { ShopRig.backend("product/getProductDetails?product_id=p4").getJSONObject("result") }

    /** The page MainActivity shows for [code], once the product is bound. */
    private fun page(main: MainActivity, code: Int, arg: Any): ProductDetailsFragment {
        AppRig.send(main, code, arg)
        val page = AppRig.screen(main) as ProductDetailsFragment
        // Either event must end with p4's name bound before the test reads anything else.
        ShopRig.settle("the product") { page.binding.productNameText.text.toString() == dress.getString("product_name") }
        return page
    }

    @Test
    fun productPageShowsTheProductAndAddsItToTheCartAndTheWishlist() {
        val main = ShopRig.launch(signedIn = true)
        // A Product with only its id and its brand's id set.
        val page = page(main, 40, Product(brandDetails = BrandSummary(brandId = "b2")).apply { productId = "p4" })
        val first = dress.getJSONArray("product_variants").getJSONObject(0)
        // The first variant is shown first, with its discount price.
        assertEquals(first.getString("discount_price"), page.binding.discountPriceText.text.toString())
        val offers = ShopRig.backend("getCouponsForVariant?variant_id=" + first.getString("variant_id")).getJSONArray("result")
        // The offers row must list as many coupons as the backend gives for the first variant.
        ShopRig.settle("the size's offers") { page.binding.rvVariantOffers.adapter?.itemCount == offers.length() }

        page.binding.cartButton.performClick()
        // The cart button being hidden is the sign that the add went through.
        ShopRig.settle("the add to cart") { page.cartButtonHidden }
        assertEquals(AppRig.app.getString(R.string.go_to_cart), page.binding.tvAddToCart.text.toString())
        // A text search of the whole cart answer for the quoted variant id, fetched by a POST with
        // an empty body.
        assertTrue(ShopRig.backend("cartV2/fetchCartDetails", post = true).toString().contains("\"${first.getString("variant_id")}\""))

        page.binding.wishlistButton.performClick()
        // Polls the wishlist until it contains "p4".
        ShopRig.settle("the wishlist") { ShopRig.backend("user/getProductWishList").toString().contains("\"p4\"") }
    }

    @Test
    fun productPageListsTheSimilarProducts() {
        val main = ShopRig.launch()
        // Signed out, and opened from the id alone.
        val page = page(main, 56, "p4")
        val related = ShopRig.backend("product/getRelatedProducts?product_id=p4").getJSONArray("result")
            .let { list -> (0 until list.length()).map { list.getJSONObject(it).getString("product_id") } }
        // The similar products must match the related products in the same order.
        ShopRig.settle("the similar products") { page.similarProductAdapter!!.productList.map { it.productId } == related }
        assertEquals(View.VISIBLE, page.binding.rvSimilarProducts.visibility)
    }

    @Test
    fun thePincodeTypedOnThePageIsTheOneChecked() {
        val main = ShopRig.launch()
        val page = page(main, 56, "p4")
        // The pincode is typed into the page's own field before the check is asked for.
        page.requireView().findViewById<EditText>(R.id.et_pincode).setText("110001")
        page.binding.pincodeButton.performClick()
        ShopRig.settle("the delivery check") { page.binding.tvDeliveryStatus.visibility == View.VISIBLE }
        assertEquals("Delivery Available", page.binding.tvDeliveryStatus.text.toString())
    }

    @Test
    fun theCoinsRowShowsTheUsersCoinsAndWhatTheyTakeOff() {
        // The flag is set before launch and reset once the page is bound, so it only applies to
        // this page.
        FirebaseRemoteConfig.setRemoteValue("COINS_ENABLED", "true")
        val main = ShopRig.launch(signedIn = true)
        val page = page(main, 40, Product(brandDetails = BrandSummary(brandId = "b2")).apply { productId = "p4" })
        FirebaseRemoteConfig.setRemoteValue("COINS_ENABLED", null)
        val coins = dress.getJSONObject("coins_details")
        assertEquals(View.VISIBLE, page.binding.coinsLayout.visibility)
        // If total_available_coins is "120", the text must read "120 Sybenor Coins".
        assertEquals(coins.getString("total_available_coins") + " Sybenor Coins", page.binding.coinsText.text.toString())
        assertEquals("Save " + coins.getString("coins_value"), page.binding.coinsSaveText.text.toString())
        // A positive value makes sure the "Save" text shows a real saving.
        assertTrue(coins.getString("coins_value").toInt() > 0)
    }

    @Test
    fun theSizeTappedOnThePageIsTheOneAddedToTheCart() {
        val main = ShopRig.launch(signedIn = true)
        val page = page(main, 40, Product(brandDetails = BrandSummary(brandId = "b2")).apply { productId = "p4" })
        // Row 0 of the outer list holds the inner list of sizes.
        val sizes = ShopRig.row(page.binding.rvVariants, 0).findViewById<RecyclerView>(R.id.rv_variants)
        ShopRig.row(sizes, 1).findViewById<View>(R.id.tv_variant).performClick() // M, the second size
        AppRig.idle()
        // The second variant is M, and its discount price must replace the first one's.
        val m = dress.getJSONArray("product_variants").getJSONObject(1)
        assertEquals(m.getString("discount_price"), page.binding.discountPriceText.text.toString())

        page.binding.cartButton.performClick()
        ShopRig.settle("the add to cart") { page.cartButtonHidden }
        // The cart must hold M's variant, not the first size shown.
        assertTrue(CartRig.lines().any { it.getString("variant_id") == m.getString("variant_id") })
    }

    @Test
    fun aSizeOutOfStockCannotBeBoughtAndSignedOutAddingAsksToSignIn() {
        val main = ShopRig.launch()
        val page = page(main, 56, "p4")
        assertTrue(page.binding.actionButton.isEnabled)
        page.onEvent(269, listOf(0, "L", 2)) // the size row's tap; L has none left
        // Choosing a size with none left disables the action button.
        assertFalse(page.binding.actionButton.isEnabled)

        page.binding.cartButton.performClick()
        AppRig.idle()
        // The sign-in sheet is on the activity's fragment manager, not the page's.
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        // Signed out, nothing was added, so the cart button stays shown.
        assertFalse(page.cartButtonHidden)
    }

    @Test
    fun aSizeInStockChosenAfterOneOutOfStockCanBeBoughtAgain() {
        val main = ShopRig.launch()
        val page = page(main, 56, "p4")
        page.onEvent(269, listOf(0, "L", 2)) // L has none left
        assertFalse(page.binding.actionButton.isEnabled)
        val sizes = ShopRig.row(page.binding.rvVariants, 0).findViewById<RecyclerView>(R.id.rv_variants)
        ShopRig.row(sizes, 1).findViewById<View>(R.id.tv_variant).performClick() // M, in stock
        AppRig.idle()
        // Choosing a size in stock enables the action button again.
        assertTrue(page.binding.actionButton.isEnabled)
    }
}
