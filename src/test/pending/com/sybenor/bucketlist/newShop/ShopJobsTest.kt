// The shop part's jobs, reached through MainActivity: shop home, category page, product grid with its sheets and filters, product page, the older shop and its brand search.
package com.sybenor.bucketlist.newShop

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.product.ProductDetailsFragment
import com.sybenor.bucketlist.shop.SearchBrandFragment
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.uitools.RegET
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ShopJobsTest {
    @Before
    fun setUp() {
        AppRig.start()
    }

    /** What the stand-in answers a GET of [path] (relative to its URL). */
    private fun backend(path: String): JSONObject = JSONObject(URL(AppRig.backend.url() + path).readText())

    private fun open(code: Int, arg: Any?): Pair<FragmentActivity, Any?> {
        val main: FragmentActivity = AppRig.launch()
        AppRig.send(main, code, arg)
        return main to AppRig.screen(main)
    }

    @Test
    fun shopTabShowsTheShopTemplateAndTheMenuCategories() {
        val (_, screen) = open(36, null)
        val shop = screen as NewShopFragment
        val sections = backend("getTemplate?id=1000").getJSONObject("result").getJSONArray("result").length()
        val menu = backend("getMenuCategory").getJSONArray("result").length()
        assertTrue(AppRig.waitUntil { shop.mNewShopDynamicAdapter.itemCount == sections })
        assertTrue(AppRig.waitUntil { shop.menuCategoryAdapter.itemCount == menu })
        // the first section (the slider) is shown once the templates are in
        assertTrue(AppRig.waitUntil { shop.mNewShopDynamicAdapter.sectionTemplates[0].isVisibility })
    }

    @Test
    fun categoryPageShowsTheCategoryTemplate() {
        val (_, screen) = open(280, "200")
        val page = screen as CategoryFragment
        val sections = backend("getTemplate?id=200").getJSONObject("result").getJSONArray("result").length()
        assertTrue(AppRig.waitUntil { page.mNewShopDynamicAdapter.itemCount == sections })
        assertEquals("Fashion", page.mNewShopDynamicAdapter.sectionTemplates[0].subtitle)
    }

    @Test
    fun productGridListsTheCollectionAndSortsIt() {
        val (_, screen) = open(60, Urls("", "", type = "collection", id = "211", handle = "dresses"))
        val grid = screen as ShopProductsFragment
        val expected = backend("product/getAllProductsFromCollection?handle=dresses").getJSONObject("result").getJSONArray("products")
        assertTrue(AppRig.waitUntil { grid.productAdapter.productList.size == expected.length() })
        assertEquals(ids(expected), grid.productAdapter.productList.map { it.productId }.toSet())

        grid.onEvent(284, SortBy(highPrice = 1))
        assertEquals("high_price", grid.productViewModel.queryParams["sort_by"])
        assertTrue(AppRig.waitUntil { grid.productAdapter.productList.size == expected.length() })
        val prices = grid.productAdapter.productList.map { it.productDiscountPrice!!.toDouble() }
        assertEquals(prices.sortedDescending(), prices)
    }

    private fun ids(products: JSONArray): Set<String> = (0 until products.length()).map { products.getJSONObject(it).getString("product_id") }.toSet()

    @Test
    fun productPageShowsTheProduct() {
        val product = Product(brandDetails = BrandSummary().apply { brandId = "b2" }).apply { productId = "p4" }
        val (_, screen) = open(40, product)
        val page = screen as ProductDetailsFragment
        val name = backend("product/getProductDetails?product_id=p4").getJSONObject("result").getString("product_name")
        assertTrue(AppRig.waitUntil { page.binding.productNameText.text.toString() == name })
    }

    @Test
    fun olderShopListsFeaturedBrandsAndSearchFindsABrand() {
        val (main, screen) = open(30, null)
        val shop = screen as ShopFragment
        val featured = backend("getFeaturedBrands?st=0&lt=30").getJSONArray("result").length()
        assertTrue(AppRig.waitUntil { shop.mShopAdapter.brandList.size == featured })

        AppRig.send(main, 31)
        val search = AppRig.screen(main) as SearchBrandFragment
        search.requireView().findViewById<RegET>(R.id.etSearchBrand).setText("Tala")
        assertTrue(AppRig.waitUntil { search.mShopAdapter.brandList.map { it.tagName } == listOf("Tala Home") })
        assertEquals(View.VISIBLE, search.requireView().findViewById<View>(R.id.ivRemoveText).visibility)
    }
}
