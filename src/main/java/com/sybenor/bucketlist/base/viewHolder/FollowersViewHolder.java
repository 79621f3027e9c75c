/*
 * Caches the views of one follower row for a recycler adapter: two circular image views, held as
 * profilePic and radioButton, and the name text. Each is found by id once in the constructor;
 * findViewById leaves a field null if its id is absent.
 */
package com.sybenor.bucketlist.base.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FollowersViewHolder extends RecyclerView.ViewHolder {

    public final CircleImageView profilePic;
    public final CircleImageView radioButton;
    public final RegTV followerName;

    public FollowersViewHolder(View itemView) {
        super(itemView);
        profilePic = itemView.findViewById(R.id.civProfilePic);
        radioButton = itemView.findViewById(R.id.civRadioButton);
        followerName = itemView.findViewById(R.id.tvFollowerName);
    }
}
