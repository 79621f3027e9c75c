/*
 * Toggles the follow state of a feed's author from the follow button. A logged-in user gets an
 * immediate label, colour and model change followed by event 150 (follow) or 160 (unfollow)
 * carrying the feed. A logged-out user only triggers event 129 with the page and action names.
 */
package com.sybenor.bucketlist.post.view;

import android.view.View;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.server.Feed;

import java.util.Arrays;

class FollowClickListener implements View.OnClickListener {
    public final PostViewHolder holder;
    public final Feed feed;
    public final SybenorEventListener listener;

    @Override
    public void onClick(View v) {
        if (PostViewHolder.isLoggedIn(holder)) {
            // Follow state is a long: only 0 counts as not followed here, so any other value is
            // treated as followed and is switched to 0.
            if (feed.isFollowed() == 0L) {
                holder.followButton.setText(R.string.following);
                holder.followButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimaryLight));
                feed.setFollowed(1L);
                // The button and model change before the event is sent, so the label shows the new
                // state without waiting for the listener.
                listener.onEvent(150, feed);
            } else {
                holder.followButton.setText(R.string.follow_wo_plus);
                holder.followButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
                feed.setFollowed(0L);
                listener.onEvent(160, feed);
            }
        } else {
            listener.onEvent(129, Arrays.asList("SINGLE_CONTENT_PAGE", "FOLLOW_CLICK"));
        }
    }

    public FollowClickListener(PostViewHolder holder, Feed feed, SybenorEventListener listener) {
        this.holder = holder;
        this.feed = feed;
        this.listener = listener;
    }
}
