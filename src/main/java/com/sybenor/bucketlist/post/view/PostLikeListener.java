/*
 * Handles like and unlike from the LikeButton for one feed. For a logged-in user, each change
 * updates the feed's liked flag and its string like count, redraws the count label and its colour,
 * and sends event 132 with the feed and the holder's adapter position. For a logged-out user, the
 * button is set back to its previous state and event 129 is sent with the page and action names.
 */
package com.sybenor.bucketlist.post.view;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.like.OnLikeListener;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

class PostLikeListener implements OnLikeListener {
    public final SybenorEventListener listener;
    public final PostViewHolder holder;
    public final Feed feed;

    @Override
    public final void onLiked() {
        if (PostViewHolder.isLoggedIn(holder)) {
            feed.setLiked(1L);
            // The like count is held as a string. It is changed through the Utility helper and
            // written back to the feed before the label is formatted from the model.
            String likesCount = Utility.incrementNumericString(feed.getLikeCount());
            feed.setLikeCount(likesCount);
            // The label reads the count back from the feed, so it always matches what was just
            // stored.
            holder.likeCountText.setText(String.format(holder.itemView.getContext().getString(R.string.num_likes),
                    feed.getLikeCount()));
            // colorPrimary for liked and white for unliked, the same colours bind picks from
            // isLiked.
            holder.likeCountText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorPrimary));
            // Event payload is an ordered list: index 0 is the feed, index 1 is the adapter
            // position. The position is RecyclerView.NO_POSITION (-1) when the holder has no
            // current position.
            ArrayList<Object> objects = new ArrayList<>();
            objects.add(feed);
            objects.add(holder.getAdapterPosition());
            listener.onEvent(132, objects);
        } else {
            // Turns the button back off, so a logged-out user never sees a like that the feed does
            // not record.
            holder.likeButton.setLiked(false);
            listener.onEvent(129, Arrays.asList("SINGLE_CONTENT_PAGE",
                    "LIKE_CLICK"));
        }
    }

    @Override
    public final void onUnliked() {
        if (PostViewHolder.isLoggedIn(holder)) {
            feed.setLiked(0L);
            // The unlike path mirrors onLiked with the decrement helper and the liked flag set to
            // 0.
            String likesCount = Utility.decrementNumericString(feed.getLikeCount());
            feed.setLikeCount(likesCount);
            holder.likeCountText.setText(String.format(holder.itemView.getContext().getString(R.string.num_likes),
                    feed.getLikeCount()));
            holder.likeCountText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
            ArrayList<Object> objects = new ArrayList<>();
            objects.add(feed);
            objects.add(holder.getAdapterPosition());
            listener.onEvent(132, objects);
        } else {
            // Turns the button back on, so the button again matches the feed's liked state.
            holder.likeButton.setLiked(true);
            listener.onEvent(129, Arrays.asList("SINGLE_CONTENT_PAGE", "UNLIKE_CLICK"));
        }
    }

    public PostLikeListener(PostViewHolder holder, Feed feed, SybenorEventListener listener) {
        this.holder = holder;
        this.feed = feed;
        this.listener = listener;
    }
}
