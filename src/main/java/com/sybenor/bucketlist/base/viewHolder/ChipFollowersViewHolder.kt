/*
 * Caches the follower-name text view of one chip row for an adapter to fill.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R

class ChipFollowersViewHolder(view: View): RecyclerView.ViewHolder(view)  {

    val followerName = view.findViewById<TextView>(R.id.tvFollowerName)

}
