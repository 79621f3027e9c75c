/*
 * Shows each bucket as a card with its picture, name and getLinkUser count. setItems appends a
 * page through CardAdapter.addItems rather than replacing the list.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;
import android.content.Context;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** The two-column bucket grid of one explore category; later pages are appended. */
public class ExploreAdapter extends CardAdapter<Bucket> {
    /**
     * activity is not stored. Only context is used.
     */
    public ExploreAdapter(List<Bucket> items, Context context, Activity activity) {
        super(context, items);
    }

    public void setItems(List<Bucket> page) {
        // Appends and notifies only the inserted range. For example, 10 items plus a page of 6
        // notifies positions 10 to 15.
        addItems(page);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketName(); }

    @Override
    String detail(Bucket item) { return item.getLinkUser() + " Bucketlisters"; }
}
