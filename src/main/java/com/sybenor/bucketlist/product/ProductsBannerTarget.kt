/*
 * Glide target that puts a loaded bitmap straight onto the fragment's banner image view; clearing
 * the load does nothing and a failure only runs the base behaviour.
 */
package com.sybenor.bucketlist.product

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ProductsBannerTarget(
    private val fragment: ProductsFragment,
    ) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        fragment.binding.ivBanner.setImageBitmap(resource)
    }

    /**
     * The view keeps its last bitmap.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
    }
}
