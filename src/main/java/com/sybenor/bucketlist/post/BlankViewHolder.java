/*
 * Recycler view holder for BlankViewData items; bindPartial and bind do nothing, so the row shows
 * whatever its inflated view already holds.
 */
package com.sybenor.bucketlist.post;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder;
import com.sybenor.bucketlist.models.local.BlankViewData;

public class BlankViewHolder extends CustomRecyclerViewHolder<BlankViewData> {

    public BlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void bindPartial(CustomRecyclerViewData data) {

    }

    /**
     * The listener, Glide request manager and index are all ignored here.
     */
    @Override
    public void bind(CustomRecyclerViewData data, SybenorEventListener eventListener, RequestManager requestManager, int index) {

    }
}
