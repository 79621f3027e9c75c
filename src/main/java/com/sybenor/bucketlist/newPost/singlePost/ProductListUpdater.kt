package com.sybenor.bucketlist.newPost.singlePost

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.DeviceUtil
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

/**
 * Swaps the video tags and buy-now button for the product list, fills the
 * list with [products] and animates it when [DeviceUtil.getTotalRamGb]
 * reports more than 6.
 *
 * Tapping the dot view stores its window position and, unless the second
 * single-content-page hint has been seen, sends event 275 with that position
 * and the first product. The dot is tapped once programmatically right away.
 */
class ProductListUpdater(
    private val fragment: SinglePostFragment,
    private val products: ArrayList<Any>
) : Runnable {
    override fun run() {
        try {
            val view = fragment.view
            Utility.hideViews(
                view?.findViewById<RecyclerView>(R.id.rvVideoTags),
                view?.findViewById<BoldTV>(R.id.btnBuyNow)
            )
            Utility.showViews(view?.findViewById<RecyclerView>(R.id.rvProducts))
            fragment.productAdapter?.let {
                it.productList = products
                it.notifyDataSetChanged()
            }
            if (fragment.activity?.applicationContext != null) {
                // The layout animation runs only when getTotalRamGb reports more than 6.
                if (DeviceUtil.getTotalRamGb(fragment.activity?.applicationContext!!) > 6) {
                    view!!.findViewById<RecyclerView>(R.id.rvProducts).scheduleLayoutAnimation()
                }
            }

            // A missing fragment view throws here; the exception is logged and listLoaded stays
            // false.
            view!!.findViewById<View>(R.id.view_dot).setOnClickListener { dot ->
                dot.getLocationInWindow(fragment.viewLocation)
                // The cast throws if the stored preference is null or not a Boolean.
                val helped = Repository.readPreference(Repository.appContext, "SINGLE_CONTENT_PAGE_HELP_2") as Boolean
                if (!helped) {
                    fragment.eventListener?.onEvent(
                        275,
                        listOf<Any>(fragment.viewLocation[0], fragment.viewLocation[1], products.get(0))
                    )
                }
            }

            // This runs the listener at once, so event 275 can be sent before run() returns.
            view.findViewById<View>(R.id.view_dot).callOnClick()
            // Set only after every step above has succeeded.
            viewModelOf(fragment).listLoaded = true
        } catch (e: Exception) {
            ExceptionLogger.forClass(fragment.javaClass).logException(e)
        }
    }
}
