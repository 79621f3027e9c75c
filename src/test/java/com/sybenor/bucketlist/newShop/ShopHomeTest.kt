// The shop home (the shop tab: templates, drawer menu, size picker before add to cart) and the category page, reached through MainActivity.
package com.sybenor.bucketlist.newShop

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.faq.FaqFragment
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.product.ProductViewModel
import com.sybenor.bucketlist.wishList.WishListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopHomeTest {
    /** The shop home, opened from the bottom bar's shop tab. */
    private fun shopTab(): NewShopFragment {
        // Selecting the shop item on the bottom bar posts a fragment transaction, which idle runs
        // before the screen is read.
        val main = ShopRig.launch()
        main.bottomNav!!.selectedItemId = R.id.bottom_bar_shop
        AppRig.idle()
        return AppRig.screen(main) as NewShopFragment
    }

    @Test
    fun shopTabShowsTheShopTemplateAndTheMenuCategories() {
        val shop = shopTab()
        // The expected values are read from the same backend the app uses, so the test follows the
        // seed data.
        val sections = ShopRig.backend("getTemplate?id=1000").getJSONObject("result").getJSONArray("result")
        val menu = ShopRig.backend("getMenuCategory").getJSONArray("result")
        // Waits until both the sections adapter and the menu adapter have as many items as the
        // server returned.
        ShopRig.settle("the sections and the menu") {
            shop.mNewShopDynamicAdapter.itemCount == sections.length() && shop.menuCategoryAdapter.itemCount == menu.length()
        }
        // The titles are compared in order, so the sections must keep the template's order.
        assertEquals((0 until sections.length()).map { sections.getJSONObject(it).getString("title") },
            shop.mNewShopDynamicAdapter.sectionTemplates.map { it.title })
        assertEquals(menu.getJSONObject(0).getString("tag_name"), shop.menuCategoryAdapter.mMenuCategoryList[0].tag_name)
        // the first section (the offers slider) is drawn once the templates are in
        ShopRig.settle("the first section") { shop.mNewShopDynamicAdapter.sectionTemplates[0].isVisibility }
    }

    @Test
    fun drawerMenuOpensTheWishlistAndTheFaq() {
        // Signed in, the wishlist opens at once; signed out, the same tap shows the login sheet,
        // as the last test checks.
        val main = ShopRig.launch(signedIn = true)
        // Event 36 opens the shop home, which the cast below relies on.
        AppRig.send(main, 36)
        val menu = (AppRig.screen(main) as NewShopFragment).binding!!
        menu.wishlistClickableArea1.performClick()
        AppRig.idle()
        assertTrue(AppRig.screen(main) is WishListFragment)
        menu.clQue.performClick()
        AppRig.idle()
        assertTrue(AppRig.screen(main) is FaqFragment)
    }

    @Test
    fun aDrawerCategoryOpensTheGridOfThatCategory() {
        val main = ShopRig.launch()
        AppRig.send(main, 36)
        val shop = AppRig.screen(main) as NewShopFragment
        ShopRig.settle("the menu") { shop.menuCategoryAdapter.itemCount > 0 }
        // Home is found by name, so the test doesn't depend on the menu's order; if Home is
        // missing the index is -1 and the tap fails.
        val home = shop.menuCategoryAdapter.mMenuCategoryList.indexOfFirst { it.tag_name == "Home" }
        ShopRig.tap(shop.binding!!.rvCategory, home)
        val grid = AppRig.screen(main) as ShopProductsFragment
        val homeProducts = ShopRig.productIds(ShopRig.backend("product/getAllProductsFromCollection?handle=home"))
        // The grid must show the products of the home collection, in the server's order.
        ShopRig.settle("the category's products") { grid.productAdapter.productList.map { it.productId } == homeProducts }
        assertEquals("Home", grid.binding!!.collectionTitle.text.toString())
    }

    @Test
    fun addingAProductWithSizesFromTheShopOpensTheSizePicker() {
        val main = ShopRig.launch(signedIn = true)
        AppRig.send(main, 36)
        val shop = AppRig.screen(main) as NewShopFragment
        // a product row's add-to-cart: the product's details come first, then its sizes
        shop.onEvent(232, "p4")
        // The test passes only once a BottomSheetVariantDetails is among the shop's child
        // fragments.
        ShopRig.settle("the size picker") { shop.childFragmentManager.fragments.any { it is BottomSheetVariantDetails } }
    }

    @Test
    fun categoryPageShowsTheCategoryTemplate() {
        val main = ShopRig.launch()
        // Event 280 with "200" opens CategoryFragment for template 200, the same id read from the
        // backend below.
        AppRig.send(main, 280, "200")
        val page = AppRig.screen(main) as CategoryFragment
        val template = ShopRig.backend("getTemplate?id=200").getJSONObject("result")
        val sections = template.getJSONArray("result")
        ShopRig.settle("the category's sections") { page.mNewShopDynamicAdapter.itemCount == sections.length() }
        val tiles = sections.getJSONObject(0).getJSONArray("urls")
        assertEquals((0 until tiles.length()).map { tiles.getJSONObject(it).getString("image_text") },
            page.mNewShopDynamicAdapter.sectionTemplates[0].urls.map { it.imageText })
        // The page title shows the template's template_type.
        assertEquals(template.getString("template_type"), page.binding.titleText.text.toString())
        // the "Shop by type" tiles are drawn without a scroll, and a tile opens its grid
        val list = page.binding.listLayout.rv
        // Waits until the subcategory list in row 0 is shown and has a height above 0; only then
        // do its tiles have view holders to click.
        ShopRig.settle("the drawn tiles") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.rv_subcategory)?.takeIf { it.isShown && it.height > 0 } != null }
        // The Dresses tile is found by its text, not by position.
        val dresses = page.mNewShopDynamicAdapter.sectionTemplates[0].urls.indexOfFirst { it.imageText == "Dresses" }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rv_subcategory).findViewHolderForAdapterPosition(dresses)!!.itemView.performClick()
        AppRig.idle()
        val grid = AppRig.screen(main) as ShopProductsFragment
        ShopRig.settle("the tile's products") { grid.productAdapter.productList.isNotEmpty() }
        assertEquals("Dresses", grid.binding!!.collectionTitle.text.toString())
    }

    @Test
    fun aCategoryProductRowLoadsTheProductsOfALinkWithNoFilterIdAndNoEarlierFilter() {
        val main = ShopRig.launch()
        AppRig.send(main, 280, "200")
        val page = AppRig.screen(main) as CategoryFragment
        // The check is for more than 2 sections so that index 2, the New in row, exists.
        ShopRig.settle("the category's sections") { page.mViewModel.shopTemplates.size > 2 }
        // the "New in" row (2) asks for the products of a link (event 286): one with a filter, then one with none
        val shown = { page.mViewModel.shopTemplates[2].productsList?.map { it.productId } }
        // The payload of event 286 is a list of the link and the row index to fill.
        page.onEvent(286, listOf(Urls("", "", type = "collection", id = "211", handle = "dresses", filterId = "211"), 2))
        val dresses = ShopRig.productIds(ShopRig.backend("product/getAllProductsFromCollection?handle=dresses"))
        ShopRig.settle("the dresses") { shown() == dresses }
        page.onEvent(286, listOf(Urls("", "", type = "collection", id = "212", handle = "footwear", filterId = null), 2))
        val footwear = ShopRig.productIds(ShopRig.backend("product/getAllProductsFromCollection?handle=footwear"))
        ShopRig.settle("the footwear") { shown() == footwear }
        // a link without a filter id, null or empty, leaves no earlier link's filter on the request
        val filter = { page.mProductViewModel.shopProductRequest.collection!!.filterId }
        // After the footwear link, which has a null filter id, no filter is left on the request.
        assertNull(filter())
        page.onEvent(286, listOf(Urls("", "", type = "collection", id = "211", handle = "dresses", filterId = "211"), 2))
        // An empty filter id is treated like null: the 211 filter set just before is cleared.
        page.onEvent(286, listOf(Urls("", "", type = "collection", id = "212", handle = "footwear", filterId = ""), 2))
        assertNull(filter())
    }

    @Test
    fun aShopHomeProductRowLinkWithoutAFilterIdClearsTheEarlierFilter() {
        val shop = shopTab()
        ShopRig.settle("the sections") { shop.mNewShopDynamicAdapter.sectionTemplates.size > 2 }
        // The ViewModel is fetched with the shop fragment as owner, and the assertion reads that
        // instance's request.
        val products = ViewModelProvider(shop).get(ProductViewModel::class.java)
        shop.onEvent(286, listOf(Urls("", "", type = "collection", id = "211", handle = "dresses", filterId = "211"), 2))
        shop.onEvent(286, listOf(Urls("", "", type = "collection", id = "212", handle = "footwear", filterId = ""), 2))
        // The same dresses-then-footwear sequence on the shop home clears the 211 filter.
        assertNull(products.shopProductRequest.collection!!.filterId)
    }

    @Test
    fun signedOutTheCartCountIsBlankAndTheMenuAsksToSignIn() {
        val main = ShopRig.launch()
        AppRig.send(main, 36)
        val shop = AppRig.screen(main) as NewShopFragment
        // Event 224 while signed out leaves the cart count as an empty string.
        shop.onEvent(224, null)
        assertEquals("", shop.contentBinding!!.cartCount.text.toString())
        shop.binding!!.wishlistClickableArea1.performClick()
        AppRig.idle()
        assertNotNull(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet"))
        // The login sheet opens over the shop home, and the screen under it stays the same.
        assertTrue(AppRig.screen(main) is NewShopFragment)

        AppRig.send(main, 280, "200")
        val page = AppRig.screen(main) as CategoryFragment
        // Signed out, the category page hides its cart count entirely instead of leaving it blank.
        assertEquals(View.GONE, page.binding.tvCartCount.visibility)
    }
}
