/*
 * Shows a list of product image URLs in a RecyclerView, loading each through the optional Glide
 * request manager into one of two row layouts chosen by isMini. onCreateViewHolder inflates the
 * same layout for every row, picked by isMini. onBindViewHolder tells the two holder types apart
 * by safe casts and loads the URL at that position. Rows map one to one onto imageUrls, so the
 * adapter must be notified whenever the list shrinks.
 */
package com.sybenor.bucketlist.newPost.products

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.DynamicImageView

class ProductImageAdapter(
    val requestManager: RequestManager?,
    val imageUrls: ArrayList<String>,
    val context: Context,
    val isMini: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val listener: SybenorEventListener? = null
    private var displayMetrics: DisplayMetrics = DisplayMetrics()
    /**
     * Exactly one of the two safe casts matches, because every holder is built with the type
     * isMini selects; each block then looks up the image view id that its own layout holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ProductImageViewHolder)?.let {
            val url = imageUrls[position]
            // When requestManager is null the chain stops and no request is made for the row.
            // thumbnail(0.25f) shows the same image at a quarter of its size while the full one
            // loads. RESOURCE keeps only the decoded, transformed image in the disk cache, not the
            // source data.
            requestManager
                ?.load(url)
                ?.thumbnail(0.25f)
                ?.placeholder(ResourcesCompat.getDrawable(context.resources, R.drawable.product_ph, context.theme))
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.into(it.itemView.findViewById<DynamicImageView>(R.id.ivProduct))
        }

        (holder as? MiniProductImageViewHolder)?.let {
            val url = imageUrls[position]
            requestManager
                ?.load(url)
                ?.thumbnail(0.25f)
                ?.placeholder(ResourcesCompat.getDrawable(context.resources, R.drawable.product_ph, context.theme))
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.into(it.itemView.findViewById<ImageView>(R.id.iv_product_image))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        // isMini is fixed for the adapter's whole life, so viewType is never consulted and all
        // rows share one layout.
        return when(isMini) {
            true -> MiniProductImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product_images, parent, false)
            )

            false -> ProductImageViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_product_image, parent, false)
            )
        }
    }

    /**
     * Positions passed to onBindViewHolder index imageUrls directly, so this count bounds them.
     */
    override fun getItemCount(): Int {
        return imageUrls.size
    }

    inner class ProductImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    }

    inner class MiniProductImageViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
