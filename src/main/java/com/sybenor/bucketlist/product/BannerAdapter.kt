/*
 * Supplies ViewPager pages for a list of banners, with one inflated view per position whose image
 * loads asynchronously into a bitmap target. The page view itself is the key object that
 * instantiateItem returns, which is why isViewFromObject compares by identity and destroyItem
 * removes it straight from the container. Each finished load, whether it succeeds or fails, is
 * reported to the listener as event 274. Taps go to a dispatcher that carries the adapter and the
 * position.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Executors
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Banner
import com.sybenor.bucketlist.utils.Utility
import app.clicks2.ClickDispatcher

class BannerAdapter(
    val listener: SybenorEventListener,
    val context: Context,
    val banners: ArrayList<Banner>,
    private val glide : RequestManager
): PagerAdapter(){

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = banners.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.item_feeds_banner, container, false)

        // The quarter-size thumbnail arrives first, so onResourceReady can run twice per page.
        // FitCenter runs before RoundedCorners so the corners are cut on the fitted image, and
        // RESOURCE caching stores that transformed result on disk.
        val builder = glide.asBitmap()
            .load(banners[position].imgUrl)
            .thumbnail(0.25f)
            .transform(
                FitCenter(),
                RoundedCorners(view.context.resources.getDimensionPixelSize(R.dimen.card_corner_radius_medium)))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.color.white)
            .error(R.color.md_red_100)
        builder.into(object : CustomTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

                    // The image view is made visible only once a bitmap exists.
                    Utility.showViews(view.findViewById<ImageView>(R.id.ivBanner))
                    view.findViewById<ImageView>(R.id.ivBanner).setImageBitmap(resource)
                    listener.onEvent(274,null)
                }
                // Nothing is reset on clear, so the page keeps its last bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    listener.onEvent(274,null)
                }
            })
        container.addView(view)
        view.setOnClickListener(ClickDispatcher(this,position, 10))
        return view
    }
}
