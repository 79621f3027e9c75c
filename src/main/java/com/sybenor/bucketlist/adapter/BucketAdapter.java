package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/**
 * The bucket picker of the add flow. Position 0 is the empty placeholder bucket that stands for
 * "a new bucket"; the screen itself handles the taps.
 */
public class BucketAdapter extends CardAdapter<Bucket> {
    public BucketAdapter(Activity activity, List<Bucket> items) {
        super(activity, items);
    }

    @Override
    String image(Bucket item) { return item.getBucketImage(); }

    @Override
    String title(Bucket item) { return item.getBucketId() == null ? "+ New bucket" : item.getBucketName(); }

    @Override
    String detail(Bucket item) { return ""; }
}
