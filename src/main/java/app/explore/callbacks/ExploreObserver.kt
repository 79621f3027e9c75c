/*
 * LiveData observer for the explore screen, whose type picks the handling: 0 fills the category
 * tab and chip adapters, 1 clears the feeds, 2 forwards two strings as event 276, and any other
 * type takes a page of feeds. The feed path first updates paging state on the fragment (offset,
 * canLoadMore, isLoading). It then adds the items and posts FeedsRefreshRunnable steps, so footer
 * changes run after the current frame.
 */
package app.explore.callbacks

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import app.explore.tasks.FeedsAddTask
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.explore.NewExploreFragment
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class ExploreObserver(private val fragment: NewExploreFragment, private val type: Int) : Observer<Any> {
    override fun onChanged(data: Any?) {
        when (type) {
            0 -> {
                val categories = data as ArrayList<Category>
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                val views = arrayOfNulls<View>(2)
                views[0] = fragment.binding?.categoryLoader
                views[1] = fragment.binding?.chipLoader
                Utility.hideViews(*views)
                fragment.binding?.categoryContainer?.setBackgroundColor(ResourcesCompat.getColor(fragment.mContext.resources, R.color.recycler_chip_bg, fragment.mContext.theme))

                fragment.mCategoryTabAdapter.handleViewTypes(3,false)
                // An empty list leaves both adapters unchanged, with only the loaders hidden.
                if(categories.size>0) {
                    fragment.mCategoryTabAdapter.addCategories(categories)
                    fragment.mCategoryChipAdapter.addCategories(categories)
                }
            }

            1 -> {
                val isRefreshed = data as Boolean?
                fragment.mFeedsAdapter.clear()
            }

            2 -> {
                // The list needs at least two elements, or the index throws.
                val event = data as List<String>
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                (fragment.activity as SybenorEventListener).onEvent(276, listOf(event[0], event[1]))
            }

            else -> {
                val feeds = data as ArrayList<*>
                val defaultPosition = NewExploreFragment.DEFAULT_POSITION
                fragment.showLoader(false)
                // The offset grows by one page per delivery even when the page is short or empty,
                // e.g. offset 0 with pageSize 20 becomes 20.
                fragment.offset += fragment.pageSize
                fragment.canLoadMore = true
                fragment.binding?.rvFeeds?.suppressLayout(false)

                fragment.mFeedsAdapter.handleViewTypes(1, false)

                fragment.binding?.rvFeeds?.post(FeedsRefreshRunnable(fragment,0))

                if (feeds.size > 0) {
                    val feedsAdapter = fragment.mFeedsAdapter
                    try {
                        // If the activity is null, the add is skipped. If the call throws, the add
                        // is posted to the RecyclerView with mode 2 and the error is logged.
                        fragment.activity?.runOnUiThread(FeedsAddTask(feedsAdapter, feeds as ArrayList<Any>, 1))
                    } catch (e: Exception) {
                        fragment.binding?.rvFeeds?.post(FeedsAddTask(feedsAdapter, feeds as ArrayList<Any>, 2))
                        ExceptionLogger.getInstance(NewExploreFragment::class.java).log(e)
                    }

                    // A short page is handled as the last one, e.g. 12 items with pageSize 20, and
                    // isLoading is set to true.
                    if (feeds.size < fragment.pageSize) {
                        fragment.binding?.rvFeeds?.post(FeedsRefreshRunnable(fragment,1))
                        fragment.isLoading = true
                    }

                } else {
                    fragment.isLoading = true
                    fragment.binding?.rvFeeds?.post(FeedsRefreshRunnable(fragment,2))
                }

                // The list scrolls to the top only on the first delivery, and then the flag is
                // cleared.
                if(fragment.mFeedsViewModel.isFirstCall){
                    fragment.binding?.rvFeeds?.smoothScrollToPosition(0)
                    fragment.mFeedsViewModel.isFirstCall=false
                }
                (fragment.activity as SybenorEventListener).onEvent(268, null)

            }
        }
    }
}
