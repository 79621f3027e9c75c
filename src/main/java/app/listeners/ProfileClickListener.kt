package app.listeners

import android.view.View
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.search.SearchProfileAdapter

// holderType tells which view holder attached the listener; every type opens the profile the same way
class ProfileClickListener(val adapter: SearchProfileAdapter, val user: ServerUser, val holderType: Int): View.OnClickListener{
    override fun onClick(v: View?) {
        // Event 148 carries only the user id, whatever holderType is.
        adapter.listener.onEvent(148, user.userId)
    }
}
