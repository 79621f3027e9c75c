/*
 * Maps each bucket to a card showing its picture, its name and its getBucketListers count. Taps
 * keep the default no-op onClick.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** The bucket results of the older search screen. */
public class BucketAdapter2 extends CardAdapter<Bucket> {
    public BucketAdapter2(List<Bucket> items, Context context) {
        super(context, items);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketName(); }

    /**
     * For example, a count of 12 shows "12 Bucketlisters".
     */
    @Override
    String detail(Bucket item) { return item.getBucketListers() + " Bucketlisters"; }
}
