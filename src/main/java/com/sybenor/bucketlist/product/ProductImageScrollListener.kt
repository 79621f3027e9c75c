package com.sybenor.bucketlist.product

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.utils.Analytics

/**
 * Moves the image indicator as the product images scroll; productImages only supplies the total
 * count.
 */
class ProductImageScrollListener(private val fragment: ProductDetailsFragment,
                                 private val productImages: List<String>)
    : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Reported once when the user starts dragging, so a single swipe logs one event.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            Analytics.trackEvent("SCROLL_PRODUCT_IMAGES", null)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Wait briefly so the layout manager reports the settled position
        Handler().postDelayed({
            fragment.updateIndicator(fragment.layoutManager.findFirstCompletelyVisibleItemPosition(),
                productImages.size)
        }, 50)
    }
}
