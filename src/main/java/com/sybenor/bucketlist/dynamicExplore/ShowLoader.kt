package com.sybenor.bucketlist.dynamicExplore

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * The home screen's add-to-cart overlay: a picture ([iv]) in a container ([cl]) that the cart
 * observer shows while a product is added, then swaps for the done or failed picture.
 */
class ShowLoader(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val cl = FrameLayout(context)
    val iv = ImageView(context)

    init {
        val size = (72 * resources.displayMetrics.density).toInt()
        cl.addView(iv, LayoutParams(size, size, Gravity.CENTER))
        addView(cl, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        cl.visibility = GONE
    }
}
