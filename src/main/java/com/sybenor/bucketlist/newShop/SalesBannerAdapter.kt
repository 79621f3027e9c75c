/*
 * Feeds a RecyclerView with sale banner images taken from urls, or with shimmer placeholder rows
 * while showShimmer is set. getItemViewType picks the row kind from the flag alone, and
 * onCreateViewHolder inflates the matching binding. onBindViewHolder loads the banner image
 * through the injected Glide RequestManager and wires a click that reports a SalesBannerEvent to
 * eventListener. Callers own urls and showShimmer and must notify the adapter after changing them.
 */
package com.sybenor.bucketlist.newShop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemSaleBannerBinding
import com.sybenor.bucketlist.databinding.ItemShimmerHeroSectionBinding
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.utils.Utility

class SalesBannerAdapter(var eventListener: SybenorEventListener, var requestManager: RequestManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Position n binds urls[n], so the list must hold an entry for every banner row that is shown.
     */
    var urls = ArrayList<Urls>()
    var showShimmer = false


    class SalesBannerViewHolder(val binding: ItemSaleBannerBinding) :RecyclerView.ViewHolder(binding.root) {
        companion object{
            const val DEFAULT_INDEX = 0
        }

    }

    class SalesBannerShimmerViewHolder(binding: ItemShimmerHeroSectionBinding) :RecyclerView.ViewHolder(binding.root){

    }

    /**
     * Only banner holders get content; shimmer holders are left exactly as inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is SalesBannerViewHolder){
            val url = urls[position]
            // DiskCacheStrategy.RESOURCE keeps only the decoded, transformed image on disk, and
            // white fills the view while loading and on failure.
            requestManager.load(url.imageUrlMob)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(holder.binding.bannerImage)
            holder.itemView.setOnClickListener {
                // url is captured at bind time, but adapterPosition is read at click time, so the
                // event carries the holder's current position, which can be
                // RecyclerView.NO_POSITION if the row has been removed.
                Utility.notifyEvent(SalesBannerEvent(url, holder.adapterPosition),eventListener)
            }
        }
        if(holder is SalesBannerShimmerViewHolder){

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            2 -> SalesBannerShimmerViewHolder(ItemShimmerHeroSectionBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            else -> SalesBannerViewHolder(ItemSaleBannerBinding.inflate(LayoutInflater.from(parent.context),parent,false))
        }
    }

    override fun getItemCount(): Int {
        // Shimmer mode adds six rows on top of the urls. For example, 3 urls give 9 rows, and
        // because getItemViewType then reports shimmer for every position, all 9 render as
        // placeholders.
        return urls.size + if(showShimmer) 6 else 0
    }

    // 2 = shimmer placeholder, 1 = banner
    override fun getItemViewType(position: Int): Int {
        // The type depends only on the flag and never on position, so the list is either all
        // banners or all shimmer.
        return if (showShimmer) 2 else 1
    }
}
