/*
 * Applies observed updates to VideoTypeFragment, with the constructor's action code choosing the
 * handler. Code 0 clears the feeds adapter. Code 2 loads the fragment's videoTypes into their
 * adapter. Code 1 and any other code treat the value as one page of feeds. Those paging handlers
 * advance pageOffset by pageSize, add the feeds on the UI thread, and set isLoading true once a
 * short or empty page arrives. The default handler also posts VideoTypeRunnable updates to the
 * feeds list.
 */
package app.videotype.callbacks

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.videoType.VideoTypeFragment
import app.explore.tasks.FeedsAddTask

class VideoTypeObserver(val fragment: VideoTypeFragment, val action: Int): Observer<Any> {


    override fun onChanged(t: Any?) {
        when (action) {
            0 -> {
                fragment.feedsAdapter.clear()
            }
            1 -> {
                // A null value or a value that is not an ArrayList makes this cast throw.
                val feeds = t as ArrayList<*>
                fragment.showLoader(false)
                fragment.pageOffset += fragment.pageSize
                fragment.hasMore = true
                fragment.feedsAdapter.handleViewTypes(1, false)
                if (feeds.size > 0) {
                    val feedsAdapter = fragment.feedsAdapter
                    try {
                        // If scheduling on the activity throws, the same feeds are posted through
                        // the RecyclerView instead. When activity is null, nothing is added and
                        // nothing is thrown.
                        fragment.activity?.runOnUiThread(FeedsAddTask(feedsAdapter, feeds, 7))
                    } catch (e: Exception) {
                        fragment.binding?.rvFeeds?.post(FeedsAddTask(feedsAdapter, feeds, 8))
                        ExceptionLogger.forClass(VideoTypeFragment::class.java).logException(e)
                    }

                    // A page shorter than pageSize sets isLoading true, for example 12 feeds with
                    // pageSize 20. A full page of 20 leaves it unchanged.
                    if (feeds.size < fragment.pageSize)
                        fragment.isLoading = true

                } else {
                    fragment.isLoading = true
                }
            }
            2 -> {//video_types
                fragment.videoTypesAdapter.handleViewTypes(1, false)
                fragment.videoTypesAdapter.addVideoTypes(fragment.videoTypes)
                fragment.binding?.rvVideoTypes?.k0(fragment.selectedPosition)
            }
            else -> {//feeds
                val feeds = t as ArrayList<*>
                fragment.showLoader(false)
                fragment.pageOffset += fragment.pageSize
                fragment.hasMore = true
                fragment.feedsAdapter.handleViewTypes(1, false)
                fragment.binding?.rvFeeds?.post(VideoTypeRunnable(fragment, 0))
                if (feeds.size > 0) {
                    val feedsAdapter = fragment.feedsAdapter
                    try {
                        fragment.activity?.runOnUiThread(FeedsAddTask(feedsAdapter, feeds, 5))
                    } catch (e: Exception) {
                        fragment.binding?.rvFeeds?.post(FeedsAddTask(feedsAdapter, feeds, 6))
                        ExceptionLogger.forClass(VideoTypeFragment::class.java).logException(e)
                    }

                    if (feeds.size < fragment.pageSize) {
                        fragment.binding?.rvFeeds?.post(VideoTypeRunnable(fragment, 1))
                        fragment.isLoading = true
                    }
                } else {
                    fragment.isLoading = true
                    fragment.binding?.rvFeeds?.post(VideoTypeRunnable(fragment, 2))
                }
            }
        }
    }
}
