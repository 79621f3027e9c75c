package com.sybenor.bucketlist.addFlow.velteTia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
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
                // The position is read from the holder when tapped. Rebinding the following rows gives each
                // of them its new index. For example, removing index 1 of 4 leaves 3 items, and
                // rows from index 1 on are rebound.
                val currentPosition = holder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                followers.removeAt(currentPosition)
                // This runs after the removal, so the listener sees the shortened list.
                dispatchFollowerState()
                notifyItemRemoved(currentPosition)
                notifyItemRangeChanged(currentPosition, followers.size)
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
