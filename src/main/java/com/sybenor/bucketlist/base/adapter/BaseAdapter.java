/*
 * Base RecyclerView adapter that keeps a list of typed items and maps each item's type code to a
 * view holder and layout. Binding is handed to the holder along with the shared listener and Glide
 * manager. Items come in through setItems, which swaps the list reference, or appendItems, which
 * adds on the handler's thread and notifies the inserted range. A rebind that carries payloads
 * goes to bindPartial instead of a full bind.
 */
package com.sybenor.bucketlist.base.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.newAddFlow.imagepicker.view.ImagePreviewViewHolder;
import com.sybenor.bucketlist.post.BlankViewHolder;
import com.sybenor.bucketlist.post.PostAdapter;
import com.sybenor.bucketlist.post.view.CommentViewHolder;
import com.sybenor.bucketlist.post.view.PostViewHolder;
import com.sybenor.bucketlist.post.view.VideoTagsViewHolder;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The raw RecyclerView.Adapter is extended, so holders are cast to CustomRecyclerViewHolder when
 * bound.
 */
public abstract class BaseAdapter<T extends CustomRecyclerViewData, V extends CustomRecyclerViewHolder> extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public List<T> items;
    public SybenorEventListener listener;
    public RequestManager glideManager;
    public Handler handler;

    public BaseAdapter(Context context, SybenorEventListener listener, RequestManager glideManager, Handler handler) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        this.listener = listener;
        this.glideManager = glideManager;
        this.handler = handler;
    }

    /**
     * Stores the caller's list object itself, not a copy, and does not notify the adapter;
     * appendItems later adds into this same list.
     */
    public final void setItems(List<T> newItems) {
        if (items == null) {
            this.items = new ArrayList<>();
        }
        this.items = newItems;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CustomRecyclerViewHolder) holder).bind(items.get(position), listener, glideManager, position);
    }

    public final void appendItems(List<T> newItems) {
        // Posting runs the list change and its notification on the handler's thread, in order with
        // other posted work; newItems is only read when the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The size is read before addAll, so the notified range starts at the old end:
                // with 10 items and 3 new ones, insertion is reported at 10 for 3 items.
                int oldPosition = items.size();
                int itemCount = newItems.size();
                for (T item : newItems) {
                    item.getType();
                    Objects.requireNonNull(BaseAdapter.this);
                }
                items.addAll(newItems);
                notifyItemRangeInserted(oldPosition, itemCount);
            }
        });
    }

    public final int getItemCount() {
        // Returns 0 whenever Utility.isListEmpty reports the list empty, otherwise the list's
        // size.
        return Utility.isListEmpty(items) ? 0 : items.size();
    }

    public final int getItemViewType(int position) {
        // The item's own type code is the viewType that onCreateViewHolder switches on.
        return items.get(position).getType();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This cast requires the adapter to be a PostAdapter; any other subclass throws
        // ClassCastException here.
        BaseAdapter adapter = (PostAdapter) this;
        CustomRecyclerViewHolder holder = null;
        // Each known type code inflates its layout without attaching it to the parent, since
        // RecyclerView attaches it itself; an unlisted code leaves holder null.
        switch(viewType) {
            case 119:
                holder = new PostViewHolder(adapter.inflater.inflate(R.layout.item_post, parent, false));
                break;
            case 152:
                holder = new CommentViewHolder(adapter.inflater.inflate(R.layout.item_comment, parent, false));
                break;
            case 184:
                holder = new BlankViewHolder(adapter.inflater.inflate(R.layout.item_blank_post, parent, false));
                break;
            case 182:
                holder = new VideoTagsViewHolder(adapter.inflater.inflate(R.layout.item_tag, parent, false));
                break;
            case 191:
                holder = new ImagePreviewViewHolder(adapter.inflater.inflate(R.layout.item_image, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        CustomRecyclerViewHolder viewHolder = (CustomRecyclerViewHolder) holder;
        // Any non-empty payload list leads to bindPartial with the current item, and the payload
        // values are not passed on. An empty list falls back to the default, which does a full
        // bind through onBindViewHolder(holder, position).
        if (!Utility.isListEmpty(payloads)) {
            T element = items.get(position);
            Object item = payloads.get(0);
            viewHolder.bindPartial(element);
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }
}
