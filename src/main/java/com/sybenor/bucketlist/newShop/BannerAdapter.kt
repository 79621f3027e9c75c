/*
 * Fills a RecyclerView with banner images from a list of Urls, or with six shimmer placeholders
 * while showShimmer is set. getItemViewType picks one of three view types, onCreateViewHolder
 * inflates a layout for it, and onBindViewHolder loads each image with the supplied Glide
 * RequestManager into the ivBanner ImageView through a CustomTarget. In fixed-ratio mode each
 * banner and each placeholder is resized to a share of screenWidth; otherwise Glide fit-centers
 * the bitmap and rounds its corners. A click on a banner is reported to the listener as event 235.
 */
package com.sybenor.bucketlist.newShop

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemBannerBinding
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * screenWidth and widthDivisor are read only when sizing fixed-ratio banners and shimmer
 * placeholders, while isFixedRatio chooses both the banner layout and how the image is scaled.
 */
class BannerAdapter(
    private var bannerList: List<Urls>,
    private var mRequestManger: RequestManager,
    private var isFixedRatio: Boolean = false,
    private var screenWidth: Int,
    private var widthDivisor: Float = 0f,
    val listener: SybenorEventListener,
    var sectionPosition: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    companion object {
        const val VIEW_TYPE_BANNER = 0
    }

    private var showShimmer = false

    // While loading, a fixed number of shimmer placeholders is shown instead of the banners
    override fun getItemCount() = if (showShimmer) 6 else bannerList.size

    /**
     * Type 2 is the shimmer placeholder, 0 (VIEW_TYPE_BANNER) the fixed-ratio banner inflated from
     * item_offer_image, and 1 the default banner from item_banner; the shimmer check comes first,
     * so it overrides the ratio setting.
     */
    override fun getItemViewType(position: Int): Int {
        return if(showShimmer)
            2
        else if(isFixedRatio)
            0
        else
            1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is BannerViewHolder){
            val bannerData = bannerList[position]
            val loader = mRequestManger
            if (isFixedRatio) {
                // The width is the screen width less 16 pixels, split by widthDivisor; for example
                // screenWidth 1080 and widthDivisor 2f give 1064 / 2 = 532 pixels per banner.
                val width = ((screenWidth - 16) / widthDivisor)
                holder.itemView.layoutParams.apply {
                    this.width = width.toInt()
                    height = height
                }
                // Setting the same params object back makes the view request a new layout, so the
                // changed width takes effect.
                holder.itemView.layoutParams = holder.itemView.layoutParams
                try {
                    // FIT_XY stretches the bitmap to fill the resized view in both directions.
                    holder.itemView.findViewById<ImageView>(R.id.ivBanner).scaleType =
                        ImageView.ScaleType.FIT_XY
                    // Glide first shows a quarter-size thumbnail, caches the decoded result on
                    // disk, and names white for the loading and failure states.
                    loader.asBitmap().load(bannerData.imageUrlMob).thumbnail(0.25f)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // The ImageView is looked up again from itemView, made visible
                                // through Utility.showViews and given the bitmap once Glide
                                // delivers it.
                                Utility.showViews(holder.itemView.findViewById<ImageView>(R.id.ivBanner))
                                holder.itemView.findViewById<ImageView>(R.id.ivBanner)
                                    .setImageBitmap(resource)
                            }

                        })
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BannerViewHolder::class.java).logException(e)
                }
            } else {
                try {
                    // On this path Glide itself scales the bitmap with FitCenter and then rounds
                    // its corners by the card_corner_radius_small dimension, so no scale type is
                    // set on the view.
                    loader.asBitmap().load(bannerData.imageUrlMob).thumbnail(0.25f)
                        .transform(
                            FitCenter(), RoundedCorners(
                                holder.itemView.context.resources.getDimensionPixelSize(
                                    R.dimen.card_corner_radius_small
                                )
                            )
                        )
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onLoadCleared(placeholder: Drawable?) {

                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                Utility.showViews(holder.itemView.findViewById<ImageView>(R.id.ivBanner))
                                holder.itemView.findViewById<ImageView>(R.id.ivBanner)
                                    .setImageBitmap(resource)
                            }
                        })
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BannerViewHolder::class.java).logException(e)
                }
            }
            // The list is read as the banner, its layout position at the moment of the click, and
            // the section this adapter belongs to.
            holder.itemView.setOnClickListener{
                listener.onEvent(235, listOf(bannerData, holder.layoutPosition, sectionPosition))
            }
        }
        // Placeholders use the same width formula as fixed-ratio banners, so they take up the same
        // space.
        if(holder is ShimmerViewHolder){
            val width = ((screenWidth - 16) / widthDivisor)
            holder.itemView.layoutParams.apply {
                this.width = width.toInt()
                height = height
            }
            holder.itemView.layoutParams = holder.itemView.layoutParams
            Utility.showViews(holder.binding.shimmerLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            VIEW_TYPE_BANNER -> BannerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_offer_image, parent, false
                )
            )
            2 -> ShimmerViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> BannerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_banner, parent, false
                )
            )
        }


    }

    inner class BannerViewHolder(view: View): RecyclerView.ViewHolder(view){

    }

    inner class ShimmerViewHolder(val binding: ItemBannerBinding): RecyclerView.ViewHolder(binding.root){

    }
}
