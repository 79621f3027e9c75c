/*
 * RecyclerView row holder for an ItemBrandsFilterBinding: its rootView becomes the item view, and
 * the binding is kept for reaching the row's views.
 */
package com.sybenor.bucketlist.product;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.databinding.ItemBrandsFilterBinding;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public static final int viewType = 0;
    public final ItemBrandsFilterBinding binding;

    public ItemViewHolder(ItemBrandsFilterBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
