package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;

import java.util.List;

/**
 * Shared base of the older screens' card lists: each item shows a picture, a title and a line of
 * detail (layout item_legacy_card); subclasses say which values and what a tap does.
 */
abstract class CardAdapter<T> extends RecyclerView.Adapter<CardAdapter.Holder> {
    final Context context;
    final List<T> items;

    CardAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String image(T item);

    abstract String title(T item);

    abstract String detail(T item);

    /** What a tap on the card at this position does; nothing by default. */
    void onClick(T item, int position) {
    }

    /** Appends a further page of items. */
    public void addItems(List<T> more) {
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legacy_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.title.setText(title(item));
        holder.detail.setText(detail(item));
        holder.image.setImageDrawable(null);
        MainApplication.loadImage(context, image(item), holder.image);
        holder.itemView.setOnClickListener(v -> onClick(item, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView detail;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.legacy_card_image);
            title = view.findViewById(R.id.legacy_card_title);
            detail = view.findViewById(R.id.legacy_card_detail);
        }
    }
}
