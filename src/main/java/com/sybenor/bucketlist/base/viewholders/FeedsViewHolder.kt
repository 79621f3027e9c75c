/*
 * Fills a recycled feed card from a FeedSummary: title, image, view count and a click handler. For
 * the "for you" layout it first narrows the card to a fraction of the parent width. Glide loads
 * the image with a white placeholder, shown also on error.
 */
package com.sybenor.bucketlist.base.viewholders

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger

import feeds.FeedClickListener

class FeedsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val feedImage: ImageView = view.findViewById(R.id.ivFeedImage)
    val feedTitle: MediumBoldTV = view.findViewById(R.id.tv_feed_title)
    val viewsText: RegTV = view.findViewById(R.id.tv_views)
    fun bind(
        feedSummary: FeedSummary?,
        glide: RequestManager,
        consumer: SybenorEventListener,
        parentWidth: Int,
        isForYou: Boolean,
        context: Context?
    ) {
        if (isForYou) {
            val lp = itemView.layoutParams
            val marginCalculator = 8
            // The card is sized so about two and a half cards fit across the parent, for example a
            // parentWidth of 1088 gives (1088 - 8) / 2.5 = 432 px, and toInt truncates any
            // fraction.
            lp.width = ((parentWidth - marginCalculator) / 2.5).toInt()
            val height = lp.height
            lp.height = height
            itemView.layoutParams = lp
        }
        // A null summary skips all binding, so a recycled holder keeps the title, image and click
        // listener from its previous item.
        if (feedSummary != null) {
            try {
                feedTitle.text = feedSummary.feedTitle
            } catch (e: Exception) {
                ExceptionLogger.forClass(FeedsViewHolder::class.java).logException(e)
            }
            val width = Resources.getSystem().displayMetrics.widthPixels / 2
            // With DiskCacheStrategy.NONE nothing is written to disk, so an image no longer held
            // in memory is fetched again.
            glide.load(feedSummary.feedImageUrl)
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.color.white)
                .into(feedImage)
            viewsText.text = "${feedSummary.views} views"
            // The listener gets the holder itself and the isForYou flag along with the summary.
            itemView.setOnClickListener(
                FeedClickListener(
                    isForYou,
                    consumer,
                    feedSummary,
                    this
                )
            )
        }
    }

    companion object {
        const val VIEW_TYPE_FEED = 0
    }
}
