/*
 * Opens the posts for a tag summary on tap. Every action type sets isShowPost to true and then
 * passes the TagsSummary to the adapter's listener as event 22, so the flag is already set when
 * the listener reads it.
 */
package app.product.listeners

import android.view.View
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.product.FeaturedBrandsAdapter

class TagsSummaryClickListener(private val tagsSummary: TagsSummary, private val adapter: FeaturedBrandsAdapter, private val actionType: Int):
    View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType){
            0 -> {
                tagsSummary.isShowPost = true
                adapter.listener.onEvent(22, tagsSummary)
            }
            else -> {
                tagsSummary.isShowPost = true
                adapter.listener.onEvent(22, tagsSummary)
            }
        }
    }
}
