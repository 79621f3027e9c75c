/*
 * Keeps the slider dots and the progress adapter in step with the ViewPager. On each page
 * selection every dot is reset to the inactive drawable and the selected one is set active. The
 * adapter's progress is then set to the page index and redrawn, and scroll callbacks do nothing.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.sybenor.bucketlist.R

class ImagePostPageChangeListener(
        private val count: Int,
        private val views: Array<ImageView?>,
        private val fragment: SinglePostFragment,
        private val adapter: ImageProgressAdapter
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // views must hold at least count entries or indexing throws. setImagePost creates it with
        // exactly count entries.
        for (i in 0 until count) {
            if (views[i] != null) {
                views[i]?.setImageDrawable(
                        ContextCompat.getDrawable(fragment.mContext,
                                R.drawable.slider_dot_inactive)
                )
            }
        }
        if (views[position] != null) {
            views[position]?.setImageDrawable(
                    ContextCompat.getDrawable(fragment.mContext, R.drawable.slider_dot_active)
            )
        }
        adapter.progress = position
        // Rebinding all rows lets every progress item redraw against the new progress value.
        adapter.notifyDataSetChanged()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
