/*
 * Routes LiveData emissions for a product's feed into the fragment and its adapter. Mode 0 takes a
 * page of FeedSummary items. It re-enables canLoadMore, queues a view-type reset and then the
 * items through UiDispatchTask, and sets isEndReached when the page is short or empty. Mode 1
 * clears the loader and queues a reset. Other modes forward a FeedAdapterUpdateOperation through
 * UiDispatchTask.
 */
package app.callbacks4

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.tagsInnerPage.ProductFragment
import app.basepost.callbacks.UiDispatchTask

class ProductFeedObserver(private val fragment: ProductFragment, private val mode: Int): Observer<Any>{
    override fun onChanged(value: Any) {
        when(mode){
            0->{
                val data = value as ArrayList<FeedSummary>
                fragment.showLoader(false)
                fragment.canLoadMore = true
                fragment.requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(ProductFeedRunnable(fragment, 0))
                if(data.size>0){
                    fragment.requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(UiDispatchTask(fragment, data, 14))
                    // With pageSize 10, a page of 10 leaves isEndReached unchanged, while a page
                    // of 9 sets it and queues turning on view type 2.
                    if(data.size < fragment.pageSize) {
                        fragment.requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(ProductFeedRunnable(fragment, 1))
                        fragment.isEndReached = true
                    }
                }
                else{
                    fragment.isEndReached = true
                    // Unlike the other branches, this adapter call runs at once instead of being
                    // posted to the RecyclerView.
                    fragment.feedsAdapter?.handleViewTypes(2, true)
                }
            }
            1->{
                val likeInProgressFeedIds = value as String
                fragment.showLoader(false)
                fragment.canLoadMore = true
                // Mode 2 of the runnable turns view type 1 off, just as mode 0 does.
                fragment.requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(ProductFeedRunnable(fragment, 2))
            }

            else->{
                val feedUpdates = value as FeedAdapterUpdateOperation
                fragment.requireView().findViewById<RecyclerView>(R.id.rvProductFeeds).post(UiDispatchTask(fragment, feedUpdates, 15))
            }
        }

    }
}
