/*
 * Changes the feeds adapter's view type when run. Actions 1 and 2 both call handleViewTypes(2,
 * true), while codes outside 0 to 2 call handleViewTypes(1, true).
 */
package app.videotype.callbacks

import com.sybenor.bucketlist.videoType.VideoTypeFragment

/**
 * @param action 0 - feeds received, 1 - last page received, 2 - no feeds received
 */
class VideoTypeRunnable(val fragment: VideoTypeFragment, val action: Int) : Runnable {
    override fun run() {
        when(action) {
            0-> fragment.feedsAdapter.handleViewTypes(1, false)
            1 -> fragment.feedsAdapter.handleViewTypes(2, true)
            2 -> fragment.feedsAdapter.handleViewTypes(2, true)
            else -> fragment.feedsAdapter.handleViewTypes(1, true)
        }
    }
}
