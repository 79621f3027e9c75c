package app.event

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.post.view.PostViewHolder
import com.sybenor.bucketlist.profile.adapters.OrderAdapter
import com.sybenor.bucketlist.utils.Utility

/**
 * Relays events either from a post view holder (kind 0) or from an order row (kind 1)
 * to the given listener.
 */
class EventRelay : SybenorEventListener {
    val kind : Int
    val listener : SybenorEventListener
    /**
     * holder is set only by the post constructor, and order only by the order one; reading the
     * unset field throws, so each branch of onEvent reads only its own.
     */
    lateinit var holder : PostViewHolder
    lateinit var order : OrderDetailResponse

    constructor(holder: PostViewHolder, listener: SybenorEventListener) {
        kind = 0
        this.holder = holder
        this.listener = listener
    }

    constructor(listener: SybenorEventListener, order: OrderDetailResponse) {
        kind = 1
        this.order = order
        this.listener = listener
    }

    override fun onEvent(eventType: Int, item: Any?) {
        when(kind) {
            0 -> {
                when {
                    // Handled here, not forwarded; any other type besides 21 and 22 is dropped.
                    eventType == 183 -> {
                        Utility.showViews(holder.imageViewPager, holder.imagePostLayout)
                    }

                    eventType == 21 -> {
                        listener.onEvent(21,item)
                    }

                    eventType == 22 -> {
                        listener.onEvent(22,item)
                    }
                }
            }

            else -> {
                // A click on the order row opens the order by its id
                if(eventType == 248) {
                    // The incoming item is ignored; the listener gets 267 with the order id
                    // instead.
                    listener.onEvent(267, order.vOrderId)
                }
            }
        }
    }
}
