/*
 * Runnable posted to the feeds list that sets the feeds adapter's view type: 0 gives (1, false), 1
 * and 2 both give (2, true), and other values give (1, true). ExploreObserver posts 0 after each
 * page, 1 after a short page and 2 after an empty one.
 */
package app.explore.callbacks

import com.sybenor.bucketlist.explore.NewExploreFragment

class FeedsRefreshRunnable(private val fragment: NewExploreFragment, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                fragment.mFeedsAdapter.handleViewTypes(1, false)
            }
            1 -> {
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                fragment.mFeedsAdapter.handleViewTypes(2, true)
            }
            2 -> {
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                fragment.mFeedsAdapter.handleViewTypes(2, true)
            }
            else -> fragment.mFeedsAdapter.handleViewTypes(1, true)
        }
    }
}
