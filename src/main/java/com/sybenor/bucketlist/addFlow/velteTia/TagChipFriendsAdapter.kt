package com.sybenor.bucketlist.addFlow.velteTia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ClickDispatcher
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.ChipFollowersViewHolder
import com.sybenor.bucketlist.models.server.Follower
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList

class TagChipFriendsAdapter(
    var followers: ArrayList<Follower>,
    val listener: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Sends 145 once the list is empty and 146 otherwise. Either way the listener gets the live
     * list, not a copy.
     */
    fun dispatchFollowerState(){
        if(followers.isEmpty()){
            listener.onEvent(145,followers)
        }else{
            listener.onEvent(146,followers)
        }
    }

    /**
     * The remove listener is attached to every holder, not only ChipFollowersViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ChipFollowersViewHolder){
            val follower = followers[position]
            holder.followerName.text = follower.name
        }

        // Removes the tagged friend at this position
        holder.itemView.findViewById<CircleImageView>(R.id.civRemove)
            .setOnClickListener {
                // The position is read from the holder when tapped, so a tap before the rows are
                // rebound does nothing.
                val currentPosition = holder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Goes to the screen as ClickDispatcher kind 3 sends it: 144 takes the chip out,
                // unmarks the friend's row and sends 145 or 146 with the shortened list
                ClickDispatcher(this, currentPosition, 3).onClick(it)
            }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ChipFollowersViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chip_follower, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return followers.size
    }
}
