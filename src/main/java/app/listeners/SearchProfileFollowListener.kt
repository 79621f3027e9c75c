/*
 * Click handler for profile rows in search results that either toggles following or opens the
 * profile. For a follow or unfollow tap by a logged-in user, it writes the new isFollowing value
 * into both the adapter's list entry and the passed user, then redraws the row. Event 150 with the
 * user is sent on every follow or unfollow tap. The secondary constructor builds the open-profile
 * variant.
 */
package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.search.SearchProfileAdapter

// type 0 follows, type 1 unfollows, type 2 opens the profile
class SearchProfileFollowListener(
    val adapter: SearchProfileAdapter,
    val holder: RecyclerView.ViewHolder,
    val user: ServerUser,
    val type: Int
): View.OnClickListener{

    constructor(
        adapter: SearchProfileAdapter,
        user: ServerUser,
        holder: RecyclerView.ViewHolder
    ) : this(adapter, holder, user, 2)

    override fun onClick(v: View?) {
        when (type) {
            0, 1 -> {
                if (adapter.repository?.isLoggedIn == true) {
                    if (type == 0) {
                        // The position is read at click time, so it follows any move of the row
                        // since binding.
                        adapter.serverUsers[holder.adapterPosition].isFollowing = 1L
                        user.isFollowing = 1L
                        adapter.notifyItemChanged(holder.adapterPosition)
                    }
                    else {
                        adapter.serverUsers[holder.adapterPosition].isFollowing = 0L
                        user.isFollowing = 0L
                        adapter.notifyItemChanged(holder.adapterPosition)
                    }
                }
                adapter.listener.onEvent(150, user)
            }
            else -> adapter.listener.onEvent(
                148,
                listOf(user.userId, holder.absoluteAdapterPosition.toString())
            )
        }
    }
}
