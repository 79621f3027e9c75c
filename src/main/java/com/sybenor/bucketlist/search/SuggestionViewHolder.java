/*
 * Wraps one inflated product suggestion row for a RecyclerView, keeping its generated binding so
 * an adapter can reach the row's views directly.
 */
package com.sybenor.bucketlist.search;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.databinding.ItemProductSuggestionBinding;

public final class SuggestionViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_TYPE = 0;

    public final ItemProductSuggestionBinding binding;

    public SuggestionViewHolder(ItemProductSuggestionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
