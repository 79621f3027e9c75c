/*
 * Caches the follower name text view of a recycler row, found by id once at construction so that
 * each rebind can set it directly.
 */
package com.sybenor.bucketlist.base.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;

public final class ChipFollowersViewHolder extends RecyclerView.ViewHolder {

    public final TextView followerName;

    public ChipFollowersViewHolder(View itemView) {
        super(itemView);
        followerName = itemView.findViewById(R.id.tvFollowerName);
    }
}
