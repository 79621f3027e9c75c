package com.sybenor.bucketlist.tagsInnerPage

import androidx.viewpager2.widget.ViewPager2
import com.sybenor.bucketlist.R

/**
 * Moves the pager to index 1, its second page (products). ViewPager2 animates this by default.
 */
fun BrandFragment.selectSecondPage() {
    requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
}
