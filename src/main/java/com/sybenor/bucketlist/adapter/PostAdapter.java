package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.model.FeedPost;

import java.util.List;

/**
 * A grid of posts (their bucket's picture, else the post's own, the bucket's or owner's name and
 * likes); a tap goes to the listener, if any.
 */
public class PostAdapter extends CardAdapter<FeedPost> {
    private final OnPostClickListener listener;

    public PostAdapter(List<FeedPost> items, Context context, int type, OnPostClickListener listener) {
        super(context, items);
        this.listener = listener;
    }

    @Override
    String image(FeedPost item) {
        return item.getBucketImage() != null ? item.getBucketImage() : item.getImageKey() != null ? item.getImageKey() : item.getOimage();
    }

    @Override
    String title(FeedPost item) { return item.getBucketName() != null ? item.getBucketName() : item.getOname(); }

    @Override
    String detail(FeedPost item) { return item.getLikeCount() == null ? "" : item.getLikeCount() + " likes"; }

    @Override
    void onClick(FeedPost item, int position) {
        if (listener != null) {
            listener.onPostClick(item);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnPostClickListener {
        void onPostClick(FeedPost post);
    }
}
