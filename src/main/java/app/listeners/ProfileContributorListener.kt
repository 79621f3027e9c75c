/*
 * Handles taps on a contributor's follow button in a profile row: it swaps the Follow and
 * Following labels without checking login state, then sends event 150 to the adapter's listener.
 */
package app.listeners

import android.view.View
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.search.SearchProfileAdapter
import com.sybenor.bucketlist.utils.Utility

// type 0 follows the contributor, any other type unfollows
class ProfileContributorListener(val holder: SearchProfileAdapter.ProfileViewHolder, val adapter: SearchProfileAdapter, val user: ServerUser, val type: Int): View.OnClickListener{
    override fun onClick(v: View?) {
        if (type == 0) {
            Utility.showViews(holder.binding.tvFollowing)
            Utility.hideViews(holder.binding.tvFollow)
        } else {
            Utility.hideViews(holder.binding.tvFollowing)
            Utility.showViews(holder.binding.tvFollow)
        }
        // Keyed by contributorId rather than userId, with true meaning follow.
        adapter.listener.onEvent(150, listOf(user.contributorId, type == 0))
    }
}
