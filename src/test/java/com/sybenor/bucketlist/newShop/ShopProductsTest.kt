// The product grid (60) with its sort sheet, the filter screen (71), the brand search filter (72) and wishlist toggles, reached through MainActivity.
package com.sybenor.bucketlist.newShop

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.models.server.Urls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each test launches MainActivity through ShopRig and compares the grid with the backend's own
 * answer to the same query, so the expected products come from whatever the backend holds rather
 * than from fixed lists.
 */
@RunWith(RobolectricTestRunner::class)
class ShopProductsTest {
    /**
     * The query of the fashion collection's page. The sort and filter tests append their
     * parameters to it, for example "&sort_by=low_price", so each expected list comes from the
     * same collection with one more condition.
     */
    private val fashion = "product/getAllProductsFromCollection?handle=fashion"

    /** The grid of a collection, opened as the shop's tiles open it, once its first page is shown. */
    private fun grid(main: MainActivity, handle: String = "fashion", id: String = "200"): ShopProductsFragment {
        // Only type, id and handle of the Urls are filled. The screen is read back right after the
        // send, so callers still have to settle before they read its products.
        AppRig.send(main, 60, Urls("", "", type = "collection", id = id, handle = handle))
        // The cast fails the test if event 60 leads to any other screen.
        return AppRig.screen(main) as ShopProductsFragment
    }

    /** The grid, once its products are shown, and the filter screen its filter button opens. */
    private fun openFilter(main: MainActivity): Pair<ShopProductsFragment, FilterFragment> {
        val grid = grid(main)
        // A non-empty page is enough here. The filter tests then fetch their own expected lists.
        ShopRig.settle("the collection's products") { shown(grid).isNotEmpty() }
        grid.binding!!.rlFilter.performClick()
        // Idling runs the pending fragment transaction, so AppRig.screen returns the filter screen
        // and not the grid.
        AppRig.idle()
        return grid to AppRig.screen(main) as FilterFragment
    }

    /**
     * Only ids are kept, in adapter order, so an equality check against ShopRig.productIds checks
     * the order as well as the members.
     */
    private fun shown(grid: ShopProductsFragment) = grid.productAdapter.productList.map { it.productId }

    @Test
    fun productGridListsTheCollectionAndSortsItByPrice() {
        val grid = grid(ShopRig.launch())
        val featured = ShopRig.productIds(ShopRig.backend(fashion))
        // The grid must hold exactly the backend's page in the backend's order, not just the same
        // products.
        ShopRig.settle("the collection's products") { shown(grid) == featured }
        assertEquals("Fashion", grid.binding!!.collectionTitle.text.toString())

        grid.binding!!.rlSort.performClick()
        AppRig.idle()
        // The sort sheet lives in the grid's child fragment manager. If it is not there after
        // idling, the cast fails.
        val sheet = grid.childFragmentManager.findFragmentByTag("NewFilterBottomSheet") as SortByFilterBottomSheet
        sheet.requireView().findViewById<View>(R.id.rl4).performClick() // price, low to high
        // The expected order is a second backend query with the sort parameter, fetched after the
        // tap.
        val cheapFirst = ShopRig.productIds(ShopRig.backend("$fashion&sort_by=low_price"))
        ShopRig.settle("the products by price") { shown(grid) == cheapFirst }
    }

    @Test
    fun aHandleWithABareParameterOrAnEmptyQueryStillListsTheCollection() {
        val main = ShopRig.launch()
        val featured = ShopRig.productIds(ShopRig.backend(fashion))
        // The number of subcategory entries in the collection image answer. The tab strip's
        // adapter must reach the same count.
        val subcategories = ShopRig.backend("getCollectionImage?handle=fashion").getJSONObject("result").getJSONArray("subcategory").length()
        for (handle in listOf("fashion?ref", "fashion?")) {
            // Both handles run in the same activity. Each send opens a new grid, and only that
            // grid is read.
            val grid = grid(main, handle = handle)
            ShopRig.settle("the collection's products for $handle") { shown(grid) == featured }
            // The banner is looked up by the handle without its query: its categories show in the strip
            ShopRig.settle("the collection's categories for $handle") { grid.binding!!.tabLayout1.adapter?.itemCount == subcategories }
        }
    }

    @Test
    fun filterScreenNarrowsTheGridToACheckedCategory() {
        val main = ShopRig.launch()
        val (grid, filter) = openFilter(main)
        // indexOfFirst gives -1 when no group has tagType "subcategory", and then the indexing
        // below throws.
        val group = filter.filter!!.filterDetailsList!!.indexOfFirst { it.tagType == "subcategory" }
        val footwear = filter.filter!!.filterDetailsList!![group].tagValues!!.first { it.name == "Footwear" }
        // The payload order is tag, group index, group type. The gender sheet's event 195 further
        // down takes a different order.
        filter.onEvent(195, listOf(footwear, group, "subcategory")) // the row's check
        val expected = ShopRig.productIds(ShopRig.backend("$fashion&filter_by_subcategory=${footwear.id}"))
        ShopRig.settle("the narrowed grid") { shown(grid) == expected }
        // The button text is built from the expected count. With 3 products it must read "Show
        // Result 3 Results".
        ShopRig.settle("the result count") { filter.binding!!.btnShowResult.text.toString() == "Show Result ${expected.size} Results" }
    }

    @Test
    fun brandSearchFilterFindsATagByNameAndAppliesIt() {
        val main = ShopRig.launch()
        val (grid, filter) = openFilter(main)
        val group = filter.filter!!.filterDetailsList!!.indexOfFirst { it.tagType == "subcategory" }
        // The payload is the whole subcategory group's tag values and its index, which opens the
        // brand search screen.
        filter.onEvent(349, listOf(filter.filter!!.filterDetailsList!![group].tagValues, group)) // the group's "view more"
        val search = AppRig.screen(main) as BrandSearchFilterFragment
        val list = search.requireView().findViewById<RecyclerView>(R.id.rv_brands)
        search.requireView().findViewById<TextView>(R.id.et_search_keyboard).text = "foot"
        // The count is read right after the text is set, with no idle, so the narrowing is
        // expected to happen at once.
        assertEquals(1, list.adapter!!.itemCount)
        ShopRig.tap(list, 0)
        // The tapped row must apply the same subcategory filter that this query names.
        val expected = ShopRig.productIds(ShopRig.backend("$fashion&filter_by_subcategory=212"))
        ShopRig.settle("the narrowed grid") { shown(grid) == expected }
    }

    @Test
    fun genderSheetNarrowsTheGridToThePickedGender() {
        val grid = grid(ShopRig.launch())
        ShopRig.settle("the collection's products") { shown(grid).isNotEmpty() }
        grid.binding!!.rlCategory.performClick()
        AppRig.idle()
        // The gender sheet is looked up by its tag in the grid's child fragment manager.
        val sheet = grid.childFragmentManager.findFragmentByTag("GenderFilterBottomSheet") as NewGenderFilterBottomSheet
        val genders = sheet.newShopFilter.genderList!!
        val male = genders.indexOfFirst { it.name == "Male" }
        // Here the payload is the index first, then the gender item.
        sheet.onEvent(195, listOf(male, genders[male])) // the row's pick
        // The query uses lowercase "male", while the sheet's entry is named "Male".
        val expected = ShopRig.productIds(ShopRig.backend("$fashion&gender=male"))
        ShopRig.settle("the grid of the picked gender") { shown(grid) == expected }
    }

    @Test
    fun theCategorySheetClosesWhenTheActivityIsRecreated() {
        val main = ShopRig.launch()
        val grid = grid(main)
        // The title is clicked only once the grid holds a category sheet, so the click has a sheet
        // to show.
        ShopRig.settle("the categories") { grid.categoryBottomSheet != null }
        grid.binding!!.collectionTitle.performClick()
        AppRig.idle()
        // Exactly one sheet is allowed, so a second show of the same sheet also fails the test.
        assertEquals(1, grid.childFragmentManager.fragments.filterIsInstance<CategoryBottomSheet>().size)
        assertTrue(FeedScreens.closedAfterRecreation(main, CategoryBottomSheet::class.java))
    }

    @Test
    fun wishlistToggleOnTheGridIsKeptForTheUser() {
        // Signed in, so ShopRig.backend sends the session token, and the wishlist read below is
        // this user's.
        val grid = grid(ShopRig.launch(signedIn = true))
        ShopRig.settle("the collection's products") { shown(grid).isNotEmpty() }
        // The event is sent straight to the grid with the strings "1" and "p5", as a row's heart
        // sends it.
        grid.onEvent(229, listOf("1", "p5")) // a row's heart
        ShopRig.settle("the wishlist") {
            // The answer is re-read on each poll until a product_id of "p5" appears.
            val kept = ShopRig.backend("user/getProductWishList").getJSONArray("result")
            (0 until kept.length()).any { kept.getJSONObject(it).getString("product_id") == "p5" }
        }
    }

    @Test
    fun anUnknownCollectionShowsNoProducts() {
        // A handle and id the backend does not know, so the collection query comes back with no
        // products.
        val grid = grid(ShopRig.launch(), handle = "no-such-shelf", id = "999")
        // Waiting for non-empty text as well keeps the exact-text check below from reading a
        // header that is still blank.
        ShopRig.settle("the empty state") { grid.binding!!.ncvView.visibility == View.VISIBLE && grid.binding!!.ncvHeaderTv.text.isNotEmpty() }
        assertEquals("No Products", grid.binding!!.ncvHeaderTv.text.toString())
        // The adapter must also be empty, not just hidden behind the empty view.
        assertTrue(grid.productAdapter.productList.isEmpty())
    }
}
