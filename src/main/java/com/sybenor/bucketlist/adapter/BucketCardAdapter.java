/*
 * Maps each bucket to a card showing its picture, its name and its like count. Taps keep the
 * default no-op onClick.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** A row of bucket cards on the older explore screen. */
public class BucketCardAdapter extends CardAdapter<Bucket> {
    public BucketCardAdapter(List<Bucket> items, Context context) {
        super(context, items);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketName(); }

    /**
     * For example, a like count of 3 shows "3 likes".
     */
    @Override
    String detail(Bucket item) { return item.getLikeCount() + " likes"; }
}
