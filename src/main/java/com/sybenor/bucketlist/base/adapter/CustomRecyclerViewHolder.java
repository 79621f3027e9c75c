/*
 * Base view holder that BaseAdapter calls in two ways: bind for a full bind, with the item, shared
 * listener, Glide manager and position, and bindPartial for a rebind that carries payloads.
 */
package com.sybenor.bucketlist.base.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.base.SybenorEventListener;

public abstract class CustomRecyclerViewHolder<T extends CustomRecyclerViewData> extends RecyclerView.ViewHolder {

    public CustomRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CustomRecyclerViewData dataItem, SybenorEventListener element, RequestManager glideManager, int position);
    public abstract void bindPartial(CustomRecyclerViewData element);
}
