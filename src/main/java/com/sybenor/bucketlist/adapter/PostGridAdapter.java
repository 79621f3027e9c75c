/*
 * Supplies CardAdapter with each FeedPost's image key as the picture, its like count as the title
 * and an empty detail; taps keep the base class behavior.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.model.FeedPost;

import java.util.List;

/** A grid of a user's post pictures (source: profile or bucket). */
public class PostGridAdapter extends CardAdapter<FeedPost> {
    public PostGridAdapter(List<FeedPost> items, Context context, String source) {
        super(context, items);
    }

    @Override
    String image(FeedPost item) { return item.getImageKey(); }

    /**
     * A null count gives an empty title, and 12 gives "12 likes".
     */
    @Override
    String title(FeedPost item) { return item.getLikeCount() == null ? "" : item.getLikeCount() + " likes"; }

    @Override
    String detail(FeedPost item) { return ""; }
}
