/*
 * Nested list of a category's tag values, showing one tag name per row. A tap sends event 280 with
 * that TagValue to the listener shared with the parent adapter.
 */
package com.sybenor.bucketlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemSubcategoryBinding
import com.sybenor.bucketlist.models.server.TagValue

class CatSubCatAdapter(
    var tagValues: ArrayList<TagValue>,
    var listener: SybenorEventListener,
    requestManager: RequestManager
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ItemSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CatViewHolder(view)
    }

    inner class CatViewHolder(val binding: ItemSubcategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return tagValues.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CatViewHolder)?.apply {
            val catSub = tagValues[position]
            binding.tvSubCat.text = catSub.tagName
            // Every bind replaces the click listener, so a recycled row reports the item it
            // currently shows.
            holder.itemView.setOnClickListener {
                listener.onEvent(280, catSub)
            }
        }
    }
}
