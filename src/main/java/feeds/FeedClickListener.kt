/*
 * A click handler for a feed item that sends event 123 with its summary to the given listener only
 * when shouldNotify is true. It always sends the same event to the item view's context as well.
 * That context must implement SybenorEventListener, or the cast throws ClassCastException.
 */
package feeds

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewholders.FeedsViewHolder
import com.sybenor.bucketlist.models.server.FeedSummary

class FeedClickListener(
    val shouldNotify: Boolean,
    val listener : SybenorEventListener,
    val feedSummary : FeedSummary,
    val holder : FeedsViewHolder
): View.OnClickListener {

    override fun onClick(view: View?) {

        val viewTypeFeed = FeedsViewHolder.VIEW_TYPE_FEED
        if (shouldNotify) {
            listener.onEvent(123, feedSummary)
        }
        // The hosting context is always notified as well
        (holder.itemView.context as SybenorEventListener).onEvent(123, feedSummary)
    }
}
