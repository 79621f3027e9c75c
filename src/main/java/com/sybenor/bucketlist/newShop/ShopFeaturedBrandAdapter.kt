/*
 * Lists featured brands in a RecyclerView, each row showing a brand image and its discount text
 * from one Urls entry, or six shimmer placeholder rows while showShimmer is set. The flag drives
 * getItemCount and getItemViewType, which in turn choose the holder built in onCreateViewHolder.
 * Brand rows load their image through the shared Glide RequestManager and report clicks to
 * listener as a FeaturedBrandEvent, together with itemLayout and the row position. The caller
 * supplies the urls list at construction, and every bind reads it by position.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemShopBrandBinding
import com.sybenor.bucketlist.databinding.ItemShopFeaturedBrandBinding
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * itemLayout plays no part in inflation; it is only forwarded in each FeaturedBrandEvent.
 */
class ShopFeaturedBrandAdapter(
    val listener: SybenorEventListener,
    context: Context,
    private val urls: ArrayList<Urls>,
    private val requestManager: RequestManager,
    val itemLayout: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * While true, the adapter ignores urls for counting and view types and shows placeholder rows
     * only.
     */
    var showShimmer = false

    override fun getItemCount(): Int {
        // Shimmer mode always shows six rows, so an empty urls list still yields six placeholders;
        // otherwise there is one row per url.
        return if(showShimmer){
            6
        }else{
            urls.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts let one method serve both holder kinds, and exactly one of the two let
        // blocks runs for any given holder.
        val featuredBrandViewHolder = holder as? ShopFeaturedBrandViewHolder

        featuredBrandViewHolder?.let {
            val url = urls[position]
            // urls[position] is read before the try, so a bad index still throws. Exceptions
            // inside the block are logged under the holder class and do not propagate out of
            // onBindViewHolder.
            try {
                it.binding.tvDiscount.text = url.imageText
                // thumbnail(0.25f) first shows the image at a quarter of its size, and
                // DiskCacheStrategy.ALL keeps both the fetched source and the resized result on
                // disk.
                requestManager.load(url.imageUrlMob)
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(it.binding.ivBrand)
                it.itemView.setOnClickListener {
                    // holder.adapterPosition is read when the click happens, not when the row was
                    // bound.
                    Utility.notifyEvent(FeaturedBrandEvent(url, itemLayout, holder.adapterPosition),listener)
                }
            }
            catch (rte: Exception){
                ExceptionLogger.getLogger(ShopFeaturedBrandViewHolder::class.java).logException(rte)
            }
        }
        val shimmerViewHolder = holder as? ShimmerViewHolder
        shimmerViewHolder?.let {
            // On every bind, each shimmer row passes its shimmer layout to Utility.showViews.
            Utility.showViews(it.binding.shimmerLayout)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            // Type 1 comes from getItemViewType in shimmer mode and uses the generated
            // ItemShopBrandBinding.
            1 -> {
                ShimmerViewHolder(ItemShopBrandBinding.inflate(LayoutInflater.from(parent.context),parent,false))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shop_featured_brand, parent, false)
                // Bind the child views by hand, reporting the first one that is missing
                var missingId = R.id.iv_brand
                val brandImage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_brand)
                if (brandImage != null) {
                    missingId = R.id.tv_discount
                    val discountText = ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_discount)
                    if (discountText != null) {
                        // The root is cast to RelativeLayout, so item_shop_featured_brand must
                        // have a RelativeLayout root or this throws ClassCastException.
                        val binding = ItemShopFeaturedBrandBinding(view as RelativeLayout, brandImage, discountText)
                        return ShopFeaturedBrandViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    class ShopFeaturedBrandViewHolder(val binding: ItemShopFeaturedBrandBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object{
            const val DEFAULT_INDEX = 0
        }
    }

    class ShimmerViewHolder(val binding: ItemShopBrandBinding) :
        RecyclerView.ViewHolder(binding.root){}

    /**
     * Like getItemCount, this depends only on showShimmer. Every row is type 1 in shimmer mode and
     * 0 otherwise, and onCreateViewHolder's else branch turns 0 into a brand row.
     */
    override fun getItemViewType(position: Int): Int {
      return if (showShimmer) 1
        else 0
    }
}
