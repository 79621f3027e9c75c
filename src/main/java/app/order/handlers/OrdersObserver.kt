/*
 * Applies LiveData values to OrdersFragment, with the kind fixed at construction choosing how the
 * untyped value is read. Values can mark one order's status, signal an empty state to the
 * activity, or toggle the loading views. They can also append a page of orders and update the
 * paging flags and adapter footers.
 */
package app.order.handlers

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.order.OrdersFragment
import com.sybenor.bucketlist.utils.Utility

class OrdersObserver(private val fragment: OrdersFragment,
                     private val kind: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                // The scan keeps the first matching index. For ids A, B, B and orderId B, position
                // ends at 1. With no match it stays at -1 and nothing changes.
                val orderId = t as String
                var curr = 0
                var position = -1
                fragment.orderAdapter.orders.forEach { order ->
                    if (position < 0 && order.vOrderId == orderId) {
                        position = curr
                    }
                    curr += 1
                }

                if (position >= 0) {
                    fragment.orderAdapter.orders[position].orderStatus = "6"
                    fragment.orderAdapter.notifyItemChanged(position)
                }
            }
            1 -> {
                val isEmpty = t as Boolean
                if (isEmpty) {
                    (fragment.activity as SybenorEventListener).onEvent(
                        53, null
                    )
                }
            }
            2 -> {
                val isShow = t as Boolean
                if (isShow) {
                    Utility.showViews(fragment.binding.vWrapper, fragment.binding.pbLoader)
                } else {
                    // Hiding also covers vFirstTimeWrapper, which the show branch leaves as it is.
                    Utility.hideViews(
                        fragment.binding.vWrapper,
                        fragment.binding.pbLoader,
                        fragment.binding.vFirstTimeWrapper
                    )
                }
            }
            else -> {
                // The value must be an ArrayList at runtime, and the cast does not check its
                // element type.
                val list = t as ArrayList<OrderDetailResponse>

                fragment.showLoader(false)
                fragment.page += fragment.pageSize //advance the offset by one page
                fragment.hasMore = true
                // Posted work runs after onChanged returns, so setFooterVisible(2, false) happens
                // after the direct footer call below.
                fragment.binding.rvOrders.post(OrdersRunnable(fragment, 0))
                if (list.size > 0) {
                    fragment.orderAdapter.addOrders(list)
                } else {
                    fragment.loadingMore = true
                    fragment.binding.rvOrders.post(OrdersRunnable(fragment, 1))
                }

                // Example with pageSize 10: 4 items are appended, then loadingMore is set and
                // footer 1 is shown. Exactly 10 items leave both unchanged, and an empty result
                // also reaches this branch.
                if (list.size < fragment.pageSize) {
                    fragment.loadingMore = true
                    fragment.orderAdapter.setFooterVisible(1, true)
                }
            }
        }
    }
}
