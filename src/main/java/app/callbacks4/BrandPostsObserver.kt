/*
 * Turns LiveData emissions for a brand's posts list into fragment and adapter updates. Mode 0
 * expects a page of FeedSummary items. It hides the loader, queues a view-type reset on the
 * RecyclerView, then queues the items through UiDispatchTask, and it leaves isLoading true when
 * the page is short or empty. Any other mode shows the empty-state icon and text in place of the
 * list.
 */
package app.callbacks4

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.tagsInnerPage.BrandPostsFragment
import com.sybenor.bucketlist.utils.Utility
import app.basepost.callbacks.UiDispatchTask

class BrandPostsObserver(private val fragment: BrandPostsFragment, private val mode: Int): Observer<Any>{
    override fun onChanged(value: Any) {
        when(mode){
            0->{
                // A value of any other type throws ClassCastException here.
                val data = value as ArrayList<FeedSummary>
                fragment.showLoader(false)
                fragment.hasMore = true
                // Posted before the data task on the same view, so the message queue runs the
                // view-type reset first.
                fragment.requireView().findViewById<RecyclerView>(R.id.postsList).post(BrandPostsRunnable(fragment, 0))
                if(data.size>0){
                    fragment.requireView().findViewById<RecyclerView>(R.id.postsList).post(UiDispatchTask(fragment, data, 13))
                    // With pageSize 10, a page of 7 is treated as the last one: posts mode 1 turns
                    // on view type 2, and isLoading is set true.
                    if(data.size < fragment.pageSize) {
                        fragment.view?.findViewById<RecyclerView>(R.id.postsList)?.post(BrandPostsRunnable(fragment, 1))
                        fragment.isLoading = true
                    }
                }
                else{
                    fragment.isLoading = true
                    fragment.view?.findViewById<RecyclerView>(R.id.postsList)?.post(BrandPostsRunnable(fragment, 2))
                }
            }
            else->{
                val noProduct = value as Boolean
                fragment.binding.headerText.text = "No Posts."
                Utility.showViews(fragment.binding.icon, fragment.binding.headerText)
                Utility.hideViews(fragment.binding.postsList)
            }
        }

    }

}
