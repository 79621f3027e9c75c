package com.sybenor.bucketlist.addFlow.velteTia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.FollowersViewHolder
import com.sybenor.bucketlist.models.server.Follower
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList

/**
 * When hideSelection is true, rows show no radio button and a tap sends 143. Otherwise a tap sends
 * 143 for an unselected row and 144 for a selected one; the screen sets isSelected.
 */
class VelteTiaAdapter(
    var followers: ArrayList<Follower>,
    val listener: SybenorEventListener,
    val hideSelection: Boolean
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is FollowersViewHolder){
            val follower = followers[position]
            // The image is center-cropped first and then its corners are rounded by 16 px. Gray
            // shows while it loads.
            Glide.with(holder.itemView.context)
                .load(follower.userImage)
                .placeholder(R.color.gray_border)
                .transform(CenterCrop(), RoundedCorners(16))
                .into(holder.profilePic)
            holder.followerName.text = follower.name
            // The radio image is set on every bind because holders are recycled and could keep the
            // previous row's state.
            if(hideSelection)
                holder.radioButton.run {
                    Utility.hideViews(this)
                }
            else if(follower.isSelected)
                holder.radioButton.setImageResource(R.drawable.ic_radiobutton_checked)
            else
                holder.radioButton.setImageResource(R.drawable.ic_radiobutton_unchecked)
        }

        // A tap goes to the screen as ClickDispatcher kind 4 sends it: 143 to tag the friend, 144 to
        // untag a selected one
        holder.itemView.setOnClickListener(ClickDispatcher(this, position, 4))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return FollowersViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_follower, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return followers.size
    }
}
