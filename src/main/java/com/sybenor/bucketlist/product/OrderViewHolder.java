/*
 * RecyclerView row holder for an ItemOrderBinding: its rootLayout becomes the item view, and the
 * binding is kept for reaching the row's views.
 */
package com.sybenor.bucketlist.product;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.databinding.ItemOrderBinding;

public final class OrderViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final ItemOrderBinding binding;

    public OrderViewHolder(ItemOrderBinding binding) {
        super(binding.rootLayout);
        this.binding = binding;
    }
}
