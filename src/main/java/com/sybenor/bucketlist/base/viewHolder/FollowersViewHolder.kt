/*
 * Caches one follower row's views, found by id when the holder is created: a round profile
 * picture, a name label and a round radio-button image.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV
import de.hdodenhof.circleimageview.CircleImageView

class FollowersViewHolder (view: View) : RecyclerView.ViewHolder(view) {

    val profilePic = view.findViewById<CircleImageView>(R.id.civProfilePic)
    val radioButton = view.findViewById<CircleImageView>(R.id.civRadioButton)
    val followerName = view.findViewById<RegTV>(R.id.tvFollowerName)

}
