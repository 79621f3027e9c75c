/*
 * Shows tag summaries as brand cards with a name, a discount label and a Glide-loaded image, and
 * reports a tapped card to the listener as event 22 with that item. The adapter draws straight
 * from the public mTagsSummaryList, so whoever fills or replaces that list must notify the adapter
 * afterwards.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemFavBrandBinding
import com.sybenor.bucketlist.models.server.TagsSummary

class FavBrandAdapter(
    private val requestManager: RequestManager,
    val listener: SybenorEventListener,
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read directly by getItemCount and onBindViewHolder; the adapter never notifies itself, so
     * changes show only after the caller sends a notify call.
     */
    var mTagsSummaryList: ArrayList<TagsSummary> = ArrayList()

    private var displayMetrics: DisplayMetrics = DisplayMetrics()

    inner class FeaturedBrandsHolder(val binding: ItemFavBrandBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates FeaturedBrandsHolder, so this single branch handles
        // every row.
        when (holder) {
            is FeaturedBrandsHolder -> {
                // get item at requested position
                val currentBrandItem = mTagsSummaryList[position]

                // set item name
                holder.binding.tvBrandName.text = currentBrandItem.tagName

                // set discount text
                holder.binding.tvWishlistBrandName.text = "${currentBrandItem.discount}% Off"

                // RESOURCE caches the decoded image on disk, and thumbnail(0.25f) first shows a
                // copy at a quarter of the target size while the full image loads.
                requestManager.load(currentBrandItem.tagImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .thumbnail(0.25f)
                    .into(holder.binding.ivWishlistProduct)
                // The lambda captures the item bound here; when a recycled holder is rebound, the
                // listener is replaced, so a tap always reports the item now on screen.
                holder.itemView.setOnClickListener {
                    listener.onEvent(22, currentBrandItem)
                }
            }
        }
    }

    /**
     * viewType is ignored; attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FeaturedBrandsHolder(
            ItemFavBrandBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mTagsSummaryList.size
    }
}
