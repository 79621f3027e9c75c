/*
 * Shows each FeedPost as a card with its image, no title and its like count. The adapter also
 * holds a separate list of related posts, and a tap on any card sends that whole list, with the
 * tapped post's bucket id, to RelatedPostActivity.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;
import android.content.Intent;

import com.sybenor.bucketlist.activity.RelatedPostActivity;
import com.sybenor.bucketlist.model.FeedPost;

import java.util.ArrayList;
import java.util.List;

/** Related posts of a bucket; a tap opens them all in RelatedPostActivity. */
public class RelatedFeedAdapter extends CardAdapter<FeedPost> {
    /**
     * Sent whole on every tap and kept apart from the displayed items; FeedPost has to be
     * Parcelable for the extra to compile.
     */
    private final ArrayList<FeedPost> relatedPosts;

    public RelatedFeedAdapter(List<FeedPost> items, Activity activity, ArrayList<FeedPost> relatedPosts) {
        super(activity, items);
        this.relatedPosts = relatedPosts;
    }

    @Override
    String image(FeedPost item) { return item.getImage(); }

    @Override
    String title(FeedPost item) { return ""; }

    @Override
    String detail(FeedPost item) { return item.getLikeCount() == null ? "" : item.getLikeCount() + " likes"; }

    @Override
    void onClick(FeedPost item, int position) {
        // context is the Activity passed in, so startActivity needs no new-task flag.
        context.startActivity(new Intent(context, RelatedPostActivity.class)
                .putParcelableArrayListExtra("relatedPosts", relatedPosts)
                .putExtra("bucket_id", item.getBucketId()));
    }
}
