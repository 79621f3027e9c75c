/*
 * Tracks which banner page the slider shows: on each page selection it stores the position in the
 * fragment and redraws the dot indicator with that dot highlighted.
 */
package com.sybenor.bucketlist.product

import androidx.viewpager.widget.ViewPager

class ProductsPageChangeListener(private val fragment: ProductsFragment)
    : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        fragment.currentBannerPosition = position
        fragment.updateSliderDots(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
