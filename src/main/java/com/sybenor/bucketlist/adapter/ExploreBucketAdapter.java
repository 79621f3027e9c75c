/*
 * Maps each popular bucket to a card showing its picture, its name and its getLinkUser count. Taps
 * keep the default no-op onClick.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** The popular-bucket cards of the older explore screens. */
public class ExploreBucketAdapter extends CardAdapter<Bucket> {
    public ExploreBucketAdapter(List<Bucket> items, Context context) {
        super(context, items);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketName(); }

    @Override
    String detail(Bucket item) { return item.getLinkUser() + " Bucketlisters"; }
}
