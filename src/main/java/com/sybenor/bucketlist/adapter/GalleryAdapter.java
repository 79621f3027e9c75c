package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.content.Intent;

import com.sybenor.bucketlist.activity.PostGalleryActivity;
import com.sybenor.bucketlist.model.FeedPost;

import java.util.List;

/**
 * The profile's gallery preview (up to five pictures); a tap opens the full gallery of the
 * profile's posts (PostGalleryActivity page 1, which reads Profile.feedPosts).
 */
public class GalleryAdapter extends CardAdapter<FeedPost> {
    private final List<FeedPost> allPosts;

    public GalleryAdapter(Context context, List<FeedPost> preview, List<FeedPost> allPosts) {
        super(context, preview);
        this.allPosts = allPosts;
    }

    @Override
    String image(FeedPost item) { return item.getImageKey(); }

    @Override
    String title(FeedPost item) { return ""; }

    @Override
    String detail(FeedPost item) { return item.getLikeCount() == null ? "" : item.getLikeCount() + " likes"; }

    @Override
    void onClick(FeedPost item, int position) {
        if (!allPosts.isEmpty()) {
            context.startActivity(new Intent(context, PostGalleryActivity.class).putExtra("page", 1));
        }
    }
}
