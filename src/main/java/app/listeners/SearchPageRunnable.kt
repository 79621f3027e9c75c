/*
 * Work posted to the results list to drive paging in a bucket search fragment: types 0 and 2 hide
 * the brand or product footer, 1 and 3 do nothing, and any other type shows the footer for the
 * current mode and requests the next page.
 */
package app.listeners

import com.sybenor.bucketlist.search.SearchBucketFragment

class SearchPageRunnable(val fragment: SearchBucketFragment, val type: Int) : Runnable{
    override fun run() {
        when (type) {
            0 -> fragment.brandAdapter?.setProgressVisible(1,false)
            1, 3 -> {}
            2 -> fragment.productAdapter?.setFooterVisible(2,false)
            // load the next page for the current mode
            else -> when (fragment.mode) {
                1 -> {
                    fragment.brandAdapter?.setProgressVisible(1,true)
                    fragment.viewModel.searchBrand(
                        fragment.pageSize,
                        fragment.offset,
                        fragment.query
                    )
                    // Stays false, so no further page request starts, until a results observer
                    // sets it back to true.
                    fragment.canLoadMore = false
                }
                2 -> {
                    fragment.productAdapter?.setFooterVisible(2,true)
                    fragment.viewModel.searchProduct(
                        fragment.pageSize,
                        fragment.offset,
                        fragment.query
                    )
                    fragment.canLoadMore = false
                }
            }
        }
    }
}
