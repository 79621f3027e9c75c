/*
 * Holds an ItemBrandsFilterBinding so a RecyclerView adapter can reach its inflated views.
 */
package com.sybenor.bucketlist.product

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.databinding.ItemBrandsFilterBinding

class ItemViewHolder(val binding: ItemBrandsFilterBinding) :
    RecyclerView.ViewHolder(binding.root)
