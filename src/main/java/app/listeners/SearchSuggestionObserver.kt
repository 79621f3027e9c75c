/*
 * Observer that updates a SearchSuggestionFragment, with kind fixing how each emitted value is
 * read. Kind 0 takes a user id and toggles its follow state in the profile adapter. Kind 1 takes a
 * list and sends its first two entries to the hosting activity as event 276. Kind 2 ignores the
 * value and rebuilds the keyword and product lists from the fragment's view model. Any other kind
 * fills the four opening sections from a SearchSuggestion.
 */
package app.listeners

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.search.SearchSuggestion
import com.sybenor.bucketlist.search.SearchSuggestionFragment
import com.sybenor.bucketlist.utils.Utility

class SearchSuggestionObserver(val fragment: SearchSuggestionFragment, private val kind: Int) :
    Observer<Any> {

    companion object {
        private const val USER_FOLLOW_CHANGED = 0
        private const val PROFILE_ADAPTER_CLICK = 1
        private const val SEARCH_ON_ENTER_CLICK = 2
    }

    override fun onChanged(value: Any?) {
        when (kind) {
            USER_FOLLOW_CHANGED -> {
                val userId = value as String
                fragment.profileAdapter.toggleFollowing(userId)
            }
            PROFILE_ADAPTER_CLICK -> {
                // The list needs at least two entries, or indexing throws
                // IndexOutOfBoundsException; entries past the second are dropped.
                val result = value as List<String>
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(result[0], result[1]))
            }
            SEARCH_ON_ENTER_CLICK -> {
                Utility.hideViews(fragment.binding.pbSearch)
                // With no keyword suggestions, the panel is hidden and the old lists stay as they
                // are. Otherwise both lists are cleared first, and the panel is hidden only when
                // there are no related keywords either.
                if(fragment.viewModel.keywordSuggestions.size == 0 ){
                    Utility.hideViews(fragment.binding.clSuggestion)
                }else{
                    if (fragment.viewModel.relatedKeywords.size == 0) {
                        Utility.hideViews(fragment.binding.clSuggestion)
                    }
                    fragment.productAdapter.clear()
                    fragment.searchKeywordAdapter.searchKeywords = ArrayList()
                    fragment.searchKeywordAdapter.notifyDataSetChanged()
                }

                // This refills the lists just cleared, so fresh results replace old ones. For
                // example, 3 suggestions and 0 related keywords hide the panel, add 3 keywords and
                // add an empty product list.
                if (fragment.viewModel.keywordSuggestions.size > 0) {
                    fragment.searchKeywordAdapter.searchKeywords.addAll(fragment.viewModel.keywordSuggestions)
                    fragment.searchKeywordAdapter.notifyDataSetChanged()

                    fragment.productAdapter.addProducts(ArrayList(fragment.viewModel.relatedKeywords))
                }
            }
            else -> {
                // initial suggestions shown before anything is searched
                val initialState = value as SearchSuggestion
                fragment.binding.topSearchesTitle.text = "Top Searches"
                // Each section copies its source into a new ArrayList, and the first two are
                // appended to whatever their adapters already hold rather than replacing it.
                fragment.searchSuggestionAdapter.searchKeywords.addAll(ArrayList(initialState.topSearch!!))
                fragment.searchSuggestionAdapter.notifyDataSetChanged()
                fragment.binding.featuredProductsTitle.text = "Featured Products"
                fragment.productVerticalAdapter.productList.addAll(ArrayList(initialState.topProductList!!))
                fragment.productVerticalAdapter.notifyDataSetChanged()
                fragment.binding.topBrandsTitle.text = "Top Brands"
                fragment.brandAdapter.addBrands(ArrayList(initialState.topBrandList!!))
                fragment.binding.creatorsTitle.text = "Creators in Spotlight"
                fragment.profileAdapter.addUsers(ArrayList(initialState.topUserList!!))
            }
        }
    }
}
