// The older shop, reached through MainActivity: featured brands (30) and the brand search (31), and the search's rule for cleared text.
package com.sybenor.bucketlist.shop

import android.view.View
import android.widget.TextView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.newShop.ShopRig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OlderShopTest {
    /** The brand search, opened from the older shop's search bar, with [text] typed and its answer shown. */
    /** Searches the shop's brands for "Kora", then clears the field. */
    private fun clearedSearch(): SearchBrandFragment {
        val search = search(ShopRig.launch().also { AppRig.send(it, 30) }, "Kora")
        search.requireView().findViewById<View>(R.id.ivRemoveText).performClick()
        ShopRig.settle("the emptied list") { search.mShopAdapter.brandList.isEmpty() }
        return search
    }

    private fun search(main: MainActivity, text: String): SearchBrandFragment {
        (AppRig.screen(main) as ShopFragment).requireView().findViewById<View>(R.id.searchClickableArea).performClick()
        AppRig.idle()
        val search = AppRig.screen(main) as SearchBrandFragment
        search.requireView().findViewById<TextView>(R.id.etSearchBrand).text = text
        val found = ShopRig.backend("getBrands?str=$text").getJSONArray("result")
        ShopRig.settle("the brands found") { search.mShopAdapter.brandList.size == found.length() }
        return search
    }

    @Test
    fun olderShopListsFeaturedBrandsAndItsSearchFindsABrand() {
        val main = ShopRig.launch()
        AppRig.send(main, 30)
        val shop = AppRig.screen(main) as ShopFragment
        val featured = ShopRig.backend("getFeaturedBrands?st=0&lt=30").getJSONArray("result")
        ShopRig.settle("the featured brands") { shop.mShopAdapter.brandList.size == featured.length() }

        val search = search(main, "Tala")
        assertEquals(listOf("Tala Home"), search.mShopAdapter.brandList.map { it.tagName })
        assertEquals(View.VISIBLE, search.requireView().findViewById<View>(R.id.ivRemoveText).visibility)
    }

    @Test
    fun buyNowOnAFeaturedBrandIsCountedForItsTag() {
        val main = ShopRig.launch(signedIn = true)
        AppRig.send(main, 30)
        val shop = AppRig.screen(main) as ShopFragment
        ShopRig.settle("the featured brands") { shop.mShopAdapter.brandList.isNotEmpty() }
        // The last row is the last brand (a title, and a banner once it is known, come first)
        ShopRig.tap(shop.requireView().findViewById(R.id.rvFeaturedBrand), shop.mShopAdapter.itemCount - 1)
        val tag = shop.mShopAdapter.brandList.last().tagId
        ShopRig.settle("the counted click") { AppRig.backend.log().any { it.get("type")?.asString == "buy_now" && it.get("tag")?.asString == tag } }
    }

    @Test
    fun clearingTheSearchEmptiesTheListWithoutAsking() {
        val search = clearedSearch()
        assertEquals(View.GONE, search.requireView().findViewById<View>(R.id.ivRemoveText).visibility)
    }

    @Test
    fun anAnswerThatComesAfterTheSearchWasClearedIsNotShown() {
        val search = clearedSearch()
        // The answer to the earlier "Kora" search arrives only now
        search.mViewModel.searchBrand("Kora")
        ShopRig.settle("the late answer") { search.mViewModel.brandsSource.value!!.isNotEmpty() }
        AppRig.idle()
        assertEquals(0, search.mShopAdapter.itemCount)
    }
}
