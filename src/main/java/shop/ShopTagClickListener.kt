/*
 * Forwards a tapped tag's TagsSummary to the adapter's listener as event 216; both type branches
 * send the same event, and nothing happens without a listener.
 */
package shop

import android.view.View
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.shop.ShopAdapter

class ShopTagClickListener(val adapter: ShopAdapter, val tagsSummary: TagsSummary, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                adapter.listener?.onEvent(216, tagsSummary)
            }
            else -> {
                adapter.listener?.onEvent(216, tagsSummary)
            }
        }
    }
}
