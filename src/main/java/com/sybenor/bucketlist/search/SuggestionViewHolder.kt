/*
 * Wraps a RecyclerView row whose item view is the binding's root, so its child views are reached
 * through binding.
 */
package com.sybenor.bucketlist.search

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.databinding.ItemProductSuggestionBinding

class SuggestionViewHolder(val binding: ItemProductSuggestionBinding) :
    RecyclerView.ViewHolder(binding.root) {
}
