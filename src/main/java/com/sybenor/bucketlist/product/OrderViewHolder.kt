/*
 * Keeps the ItemOrderBinding so an adapter can bind order rows through it.
 */
package com.sybenor.bucketlist.product

import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.databinding.ItemOrderBinding

class OrderViewHolder(val binding: ItemOrderBinding) :
    RecyclerView.ViewHolder(binding.root)
