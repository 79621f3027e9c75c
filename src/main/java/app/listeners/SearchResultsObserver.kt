/*
 * Receives paged search result lists for a bucket search fragment and applies them by type: 0 and
 * 1 go to the two brand handlers, 2 to products, and anything else to offers. Each handler
 * advances the fragment's offset by one page and re-enables loading. It then uses the page size
 * and the first-search flags to decide whether to set isLoading and whether to show the empty
 * view. The brand, brands and product handlers always post a SearchPageRunnable; the offer handler
 * posts one only for a non-empty page.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.search.SearchBucketFragment
import com.sybenor.bucketlist.search.SearchViewModel
import com.sybenor.bucketlist.utils.Utility

class SearchResultsObserver(val fragment: SearchBucketFragment, val viewModel: SearchViewModel, val type: Int): Observer<Any> {
    override fun onChanged(value: Any?) {
        // Any value that is not an ArrayList, including null, makes this cast throw.
        val results = value as ArrayList<*>
        when (type) {
            0 -> handleSearchBrandResults(results)
            1 -> handleSearchBrandsResults(results)
            2 -> handleSearchProductResults(results)
            else -> handleSearchOfferResults(results)
        }
    }

    private fun handleSearchBrandResults(list: ArrayList<*>){
        // The offset grows by a full page whatever the item count; for example, pageSize 20 and
        // offset 40 become 60 even for a 5-item page.
        fragment.offset += fragment.pageSize
        // Reopens paging that SearchPageRunnable closed when it requested this page.
        fragment.canLoadMore = true
        // Queued on the list's UI thread, so the brand footer is hidden after this handler
        // returns.
        fragment.binding.rvResults.post(
            SearchPageRunnable(
                fragment,
                0
            )
        )
        if (list!!.size > 0) {
            fragment.brandAdapter?.addBrands(list as ArrayList<BrandSummary>)
        } else {
            fragment.isLoading = true
            if(viewModel.isFirstBrandSearch){
                // nothing found on the first search: show the empty view and fall back to suggested brands
                Utility.showViews(fragment.binding.cvRoot)
                fragment.activityViewModel.searchSuggestionsExposed.value?.topBrandList?.let {
                    fragment.brandAdapter?.addBrands(ArrayList(it))
                }
            }
        }
        // A short page also sets isLoading: with pageSize 20, a 12-item page sets it, while a
        // 20-item page leaves it as it was.
        if(list.size<fragment.pageSize){
            fragment.isLoading = true
        }
        // Cleared after the first response, so later empty pages never show the empty view or the
        // suggestions.
        viewModel.isFirstBrandSearch = false
    }

    private fun handleSearchProductResults(list: ArrayList<*>){
        fragment.offset += fragment.pageSize
        fragment.canLoadMore = true
        fragment.binding.rvResults.post(
            SearchPageRunnable(
                fragment,
                2
            )
        )
        if (list!!.size > 0) {
            fragment.productAdapter?.addProducts(list as ArrayList<Product>)
        } else {
            fragment.isLoading = true
            if(viewModel.isFirstProductSearch){
                // nothing found on the first search: show the empty view and fall back to suggested products
                Utility.showViews(fragment.binding.cvRoot)
                fragment.activityViewModel.searchSuggestionsExposed.value?.topProductList?.let {
                    fragment.productAdapter?.addProducts(ArrayList(it))
                }
            }
        }
        if(list.size<fragment.pageSize){
            fragment.isLoading = true
        }
        viewModel.isFirstProductSearch = false
    }

    private fun handleSearchBrandsResults(list: ArrayList<*>){
        // Any exception in this handler is caught and printed, leaving the fields as they were
        // when it was thrown.
        try {
            fragment.offset += fragment.pageSize
            fragment.canLoadMore = true
            fragment.binding.rvResults.post(
                SearchPageRunnable(
                    fragment,
                    3
                )
            )
            // Unlike the brand and product handlers, this one shows no suggestions on an empty
            // first result.
            if (list!!.size <= 0) {
                fragment.isLoading = true
                if (viewModel.isFirstBrandsSearch) {
                    Utility.showViews(fragment.binding.cvRoot)
                }
            }
            if (list.size < fragment.pageSize) {
                fragment.isLoading = true
            }
            viewModel.isFirstBrandsSearch = false
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun handleSearchOfferResults(list: ArrayList<*>){
        fragment.offset += fragment.pageSize
        fragment.canLoadMore = true
        // For offers, the type 1 runnable, which does nothing, is posted only when the page has
        // items.
        if (list!!.size > 0) {
            fragment.binding.rvResults.post(
                SearchPageRunnable(
                    fragment,
                    1
                )
            )
        } else {
            fragment.isLoading = true
            if (viewModel.isFirstOfferSearch) {
                Utility.showViews(fragment.binding.cvRoot)
                fragment.activityViewModel.searchSuggestionsExposed.value
            }
        }
        if(list.size<fragment.pageSize){
            fragment.isLoading = true
        }
        viewModel.isFirstOfferSearch = false
    }
}
