/*
 * Lists suggested buckets, each with its image centre-cropped with rounded corners and its name. A
 * tap on a row is handed to a ClickDispatcher along with the row's position and the value 1.
 */
package com.sybenor.bucketlist.addFlow

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.BucketViewHolder
import com.sybenor.bucketlist.models.server.Bucket
import app.clicks2.ClickDispatcher

class SuggestionsBLAdapter(
    var buckets: ArrayList<Bucket>,
    val listener: SybenorEventListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BucketViewHolder) {
            val bucket = buckets[position]
            Glide.with(holder.itemView.context)
                .load(bucket.imageUrl)
                .transform(CenterCrop(), RoundedCorners(16))
                .into(holder.image)
            holder.name.text = bucket.bucketName
        }
        // This is set on every bind, outside the type check, and captures the position at bind
        // time, so rows must be rebound after the buckets list changes for taps to match their
        // bucket.
        holder.itemView.setOnClickListener(ClickDispatcher(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BucketViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bucket_suggestions, parent, false))

    override fun getItemCount(): Int = buckets.size
}
