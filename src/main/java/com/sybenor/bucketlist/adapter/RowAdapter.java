/*
 * Base for list rows. Subclasses say how to read an image, a title and a detail from an item, and
 * may override onClick; this class inflates the row, binds those strings and routes taps. The item
 * list is the caller's own list, held without copying, and addItems appends to it and notifies
 * only the new range.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;

import java.util.List;

/**
 * Shared base of the older screens' people and message lists: each row shows an avatar (the
 * picture, or the name's initial without one), a title and a detail line (item_legacy_row).
 */
abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter.Holder> {
    final Context context;
    final List<T> items;

    RowAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String image(T item);

    abstract String title(T item);

    abstract String detail(T item);

    /**
     * By default a tap does nothing. position is read at tap time and can be
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    void onClick(T item, int position) {
    }

    public void addItems(List<T> more) {
        // start is the old size, so 10 items plus 5 more notifies positions 10 to 14. The list
        // must accept addAll.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent supplies the layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_legacy_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T item = items.get(position);
        holder.title.setText(title(item));
        holder.detail.setText(detail(item));
        String image = image(item);
        holder.avatar.setText(title(item));
        // State 1 is used when the image is null or empty and 2 otherwise. The title is set as the
        // avatar's text for the no-picture case.
        holder.avatar.setState(image == null || image.isEmpty() ? 1 : 2);
        MainApplication.loadImage(context, image, holder.avatar);
        // item is fixed at bind time, while the position is read when tapped.
        holder.itemView.setOnClickListener(v -> onClick(item, holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final AvatarImageView avatar;
        final TextView title;
        final TextView detail;

        Holder(View view) {
            super(view);
            avatar = view.findViewById(R.id.legacy_row_image);
            title = view.findViewById(R.id.legacy_row_title);
            detail = view.findViewById(R.id.legacy_row_detail);
        }
    }
}
