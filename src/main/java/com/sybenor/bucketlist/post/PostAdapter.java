/*
 * Thin BaseAdapter subclass; its constructor passes the event listener before the Glide request
 * manager to the base constructor.
 */
package com.sybenor.bucketlist.post;

import android.content.Context;
import android.os.Handler;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.adapter.BaseAdapter;

public class PostAdapter extends BaseAdapter {

    public PostAdapter(Context activityContext, RequestManager glide, SybenorEventListener eventListener, Handler handler) {
        super(activityContext, eventListener, glide, handler);
    }
}
