/*
 * Handles taps on a follow button in a search profile row by flipping its Follow and Following
 * labels at once, then reporting event 150 to the adapter's listener.
 */
package app.listeners

import android.view.View
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.search.SearchProfileAdapter
import com.sybenor.bucketlist.utils.Utility

// type 0 follows the user, any other type unfollows
class NewProfileFollowListener(
    val adapter: SearchProfileAdapter,
    val holder: SearchProfileAdapter.NewProfileViewHolder,
    val user: ServerUser,
    val type: Int
): View.OnClickListener{
    override fun onClick(v: View?) {
        // A null repository counts as logged out, so the labels stay unchanged.
        if (adapter.repository?.isLoggedIn == true) {
            if (type == 0) {
                Utility.showViews(holder.binding.tvFollowing)
                Utility.hideViews(holder.binding.tvFollow)
            } else {
                Utility.hideViews(holder.binding.tvFollowing)
                Utility.showViews(holder.binding.tvFollow)
            }
        }
        // Sent whether or not the user is logged in; the payload is the user id plus true for a
        // follow tap.
        adapter.listener.onEvent(
            150,
            listOf(user.userId, type == 0)
        )
    }
}
