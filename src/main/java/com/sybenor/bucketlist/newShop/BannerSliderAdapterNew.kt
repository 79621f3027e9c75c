/*
 * Shows a list of banner images, one per Urls entry, each loaded by Glide into the bannerImage
 * view of an ItemFeedsBannerBinding row. onCreateViewHolder always builds a CustomViewHolder,
 * which onBindViewHolder relies on when it casts the holder. A tap sends event 426 to the listener
 * with the banner and its position.
 */
package com.sybenor.bucketlist.newShop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemFeedsBannerBinding
import com.sybenor.bucketlist.models.server.Urls

class BannerSliderAdapterNew(
    val listener: SybenorEventListener,
    val urlList: MutableList<Urls>,
    val mRequestManager: RequestManager,
    var index: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CustomViewHolder
        val urlData = urlList[position]
        // Loads at immediate priority with a quarter-size thumbnail first, caches both the source
        // and the decoded image on disk, and shows md_red_100 if the load fails.
        mRequestManager.load(urlData.imageUrlMob)
            .thumbnail(0.25f)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.color.md_red_100)
            .priority(Priority.IMMEDIATE)
            .into(holder.binding.bannerImage)
        holder.itemView.setOnClickListener{
            // The position is captured when the row is bound, not read again when it is tapped.
            listener.onEvent(426, listOf(urlData, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CustomViewHolder(
            ItemFeedsBannerBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
        )

    override fun getItemCount(): Int = urlList.size

    class CustomViewHolder(val binding: ItemFeedsBannerBinding) :
        RecyclerView.ViewHolder(binding.root)
}
