/*
 * Banner list whose images load through a shared RequestManager, so Glide requests follow that
 * manager's lifecycle.
 */
package com.sybenor.bucketlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemSmallBannerBinding
import com.sybenor.bucketlist.models.server.Urls

/**
 * Shows one banner image per entry in urls. A tap sends that row's Urls to listener (event 356).
 */
class Item10018BannerAdapter(
    val listener: SybenorEventListener,
    val urls: List<Urls>,
    var requestManager: RequestManager,
) : RecyclerView.Adapter<Item10018BannerAdapter.Item10018BannerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Item10018BannerViewHolder {
        val view = ItemSmallBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return Item10018BannerViewHolder(view)
    }

    class Item10018BannerViewHolder(val binding: ItemSmallBannerBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return urls.size
    }

    override fun onBindViewHolder(holder: Item10018BannerViewHolder, position: Int) {
        holder.apply {
            // A quarter-size thumbnail shows first and the full image replaces it.
            // DiskCacheStrategy.ALL caches both the source and the resized result, and a load
            // failure shows a red color.
            requestManager.load(urls[position].imageUrlMob)
                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.color.md_red_100)
                .priority(Priority.IMMEDIATE)
                .into(binding.bannerImage)
            this.itemView.setOnClickListener {
                listener.onEvent(356, urls[position])
            }
        }
    }

}
