/*
 * Lists brands for the shop screens in one of two layouts. In search mode every row is a brand
 * from brandList, bound to a compact item. Otherwise the list starts with an optional banner row,
 * set through bindBannerAndTags, then a title row, then one row per brand. getItemViewType and
 * onBindViewHolder therefore shift positions by one or two to reach brandList. All clicks go to
 * the listener passed in, with the tapped brand, the banner or null as data.
 */
package com.sybenor.bucketlist.shop

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.Utility
import kotlinx.android.synthetic.main.item_featured_brand.view.ivBrandLogo
import kotlinx.android.synthetic.main.item_featured_brand.view.llShopBuyNow
import kotlinx.android.synthetic.main.item_featured_brand.view.tvCouponCode
import kotlinx.android.synthetic.main.item_feeds_banner.view.ivBanner
import kotlinx.android.synthetic.main.item_search_featured_brand.view.ivSearchBrandName
import kotlinx.android.synthetic.main.item_search_featured_brand.view.tvSearchBrandName
import kotlinx.android.synthetic.main.item_shop_featuring_title.view.tvTermsOfUse

// View types: 0 = brand, 1 = banner, 2 = featuring title
class ShopAdapter(val glide: RequestManager,
                  var brandList:ArrayList<TagsSummary>,
                  val listener: SybenorEventListener,
                  val searchMode: Boolean):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only by bindBannerAndTags; when true it adds a row to the count and moves the title and
     * every brand down one position.
     */
    var hasBanner = false
    var banner:Banner? = null

    /** Puts the banner in the first row (ShopFragmentObserver calls it once the banner is known). */
    fun bindBannerAndTags(banner: Banner) {
        this.banner = banner
        hasBanner = true
        // A full refresh is needed because adding the banner shifts the position of every existing
        // row.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Search mode ignores viewType and always inflates the compact search item.
        if (searchMode) {
            return SearchBrandViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_featured_brand, parent, false))
        }

        return when(viewType) {
            0 -> ShopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_featured_brand, parent, false))
            1 -> BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_feeds_banner, parent, false))
            2 -> FeaturingTitle(LayoutInflater.from(parent.context).inflate(R.layout.item_shop_featuring_title, parent, false))
            else -> ShopViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_featured_brand, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // Example: 5 brands with a banner give 5 + 1 + 1 = 7 rows, 6 without a banner, and 5 in
        // search mode.
        return if (searchMode) brandList.size else {
            brandList.size + 1 + if (hasBanner) 1 else 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The base implementation returns 0 for every position, and onCreateViewHolder ignores the
        // type in search mode anyway.
        if (searchMode) return super.getItemViewType(position)

        // With a banner, position 0 is the banner (1), position 1 the title (2), and the rest are
        // brands (0); without one, position 0 is the title and the rest are brands.
        return if (position == 0 && hasBanner) 1
        else if (position == 0 && !hasBanner || position == 1 && hasBanner) 2
        else if (position == 1 && hasBanner) 0
        else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ShopViewHolder) {
            // Position 3 with a banner maps to brandList[3 - 1 - 1] = brandList[1]; without a
            // banner it maps to brandList[2].
            val tagsSummary = brandList[position-1 + if (hasBanner) -1 else 0]
            glide
                .load(tagsSummary.tagImageUrl)
                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.itemView.ivBrandLogo)

            // Both branches set both views because recycled holders keep the visibility left by
            // the previous row: a coupon code hides buy-now, and a null or blank code shows it.
            if (tagsSummary.couponCode.isNullOrBlank()) {
                Utility.hideViews(holder.itemView.tvCouponCode)
                Utility.showViews(holder.itemView.llShopBuyNow)
            } else {
                Utility.showViews(holder.itemView.tvCouponCode)
                Utility.hideViews(holder.itemView.llShopBuyNow)
            }

            // The text is set even when the view is hidden, so a recycled row never keeps an old
            // code.
            holder.itemView.tvCouponCode.text = tagsSummary.couponCode


            // Each bind replaces the row's click listener, so a recycled row reports the brand it
            // shows now.
            holder.itemView.setOnClickListener { listener.onEvent(216, tagsSummary) }
        }

        if (holder is SearchBrandViewHolder) {
            // Search rows map positions straight to brandList with no offset.
            val tagsSummary = brandList[position]
            glide
                .load(tagsSummary.tagImageUrl)
                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.itemView.ivSearchBrandName)

            holder.itemView.tvSearchBrandName.text = tagsSummary.tagName
            tagsSummary.discount
            holder.itemView.setOnClickListener { listener.onEvent(216, tagsSummary) }
        }

        if (holder is BannerViewHolder) {
            val bannerItem = banner
            // The banner is requested as a 600 by 600 bitmap into a custom target, and the image
            // view is shown only once the bitmap is ready; onLoadCleared leaves the view
            // untouched.
            glide.asBitmap()
                .load(bannerItem?.imgUrl)
                .override(600, 600)
                .thumbnail(0.25f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.white)
                .error(R.color.white)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        Utility.showViews(holder.itemView.ivBanner)
                        holder.itemView.ivBanner?.setImageBitmap(resource)
                    }
                })

            // Taps send event 217 with the banner captured when this row was bound.
            holder.itemView.setOnClickListener { listener.onEvent(217, bannerItem) }
        }

        if (holder is FeaturingTitle) {
            // Only the terms-of-use text is clickable on the title row, and it sends event 218
            // with no data.
            holder.itemView.tvTermsOfUse
                .setOnClickListener { listener.onEvent(218, null) }
        }
    }


    /**
     * The holders carry no fields of their own; views are found through the synthetic itemView
     * lookups in onBindViewHolder, and the holder's class alone picks the binding branch.
     */
    inner class ShopViewHolder(v: View):RecyclerView.ViewHolder(v)

    inner class BannerViewHolder(v: View): RecyclerView.ViewHolder(v)

    inner class FeaturingTitle(v: View): RecyclerView.ViewHolder(v)

    inner class SearchBrandViewHolder(v: View): RecyclerView.ViewHolder(v)
}
