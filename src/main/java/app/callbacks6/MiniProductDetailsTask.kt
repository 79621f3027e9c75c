/*
 * Runs a deferred job on the mini product details fragment, chosen by type: 0 and 1 hide the added
 * banner, and any other value rebuilds the image slider's dot indicator. It reads the fragment's
 * layout manager and product images and replaces the fragment's priceViews array.
 */
package app.callbacks6

import android.graphics.Color
import android.text.Html
import android.widget.LinearLayout
import android.widget.TextView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newPost.singlePost.MiniProductDetailsFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class MiniProductDetailsTask(val fragment: MiniProductDetailsFragment, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                Utility.hideViews(fragment.view?.findViewById<LinearLayout>(R.id.btn_added))
            }
            1 -> {
                Utility.hideViews(fragment.view?.findViewById<LinearLayout>(R.id.btn_added))
            }
            else -> {
                // -1 when no image is completely visible
                val firstVisibleItem = fragment.productLayoutManager!!.findFirstCompletelyVisibleItemPosition()
                // Throws before the try block if the product or its image list is null, so that
                // case is not logged.
                val productImages = fragment.product?.productImageList!!
                val count = productImages.size
                try {
                    // one dot per product image, the visible one highlighted
                    fragment.priceViews = arrayOfNulls(count)
                    // Clearing first keeps repeated runs from stacking dots.
                    fragment.binding?.sliderDots?.removeAllViews()
                    for (i in fragment.priceViews!!.indices) {
                        fragment.priceViews!![i] = TextView(fragment.mContext)
                        fragment.priceViews!![i]?.text = Html.fromHtml("&#8226;")
                        fragment.priceViews!![i]?.textSize = 28F
                        fragment.priceViews!![i]?.setTextColor(Color.parseColor("#1A260B43"))
                        fragment.binding?.sliderDots?.addView(fragment.priceViews!![i])
                    }
                    // Skips highlighting for an empty image list; a -1 position throws here and is
                    // logged below.
                    if (fragment.priceViews?.size!! > 0) {
                        fragment.priceViews!![firstVisibleItem]?.setTextColor(Color.parseColor("#260b43"))
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionLogger.getLogger(MiniProductDetailsFragment::class.java).logException(e)
                }
            }
        }
    }

}
