/*
 * Supplies CardAdapter with each Bucket's image, name and like count; taps keep the base class
 * behavior.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** Buckets suggested on the older bucket page. */
public class SuggestedBucketsAdapter extends CardAdapter<Bucket> {
    public SuggestedBucketsAdapter(List<Bucket> items, Activity activity) {
        super(activity, items);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketName(); }

    /**
     * The like count is concatenated as it is, so 5 gives "5 likes".
     */
    @Override
    String detail(Bucket item) { return item.getLikeCount() + " likes"; }
}
