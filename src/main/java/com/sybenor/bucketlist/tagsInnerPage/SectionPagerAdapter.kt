/*
 * Supplies ViewPager2 with two pages: BrandPostsFragment at position 0 and BrandProductsFragment
 * at any other position, each given `handleId` as `brandTag`.
 */
package com.sybenor.bucketlist.tagsInnerPage

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SectionPagerAdapter(fragment: Fragment, var handleId: String) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        // The count is fixed at 2, so only positions 0 and 1 are created.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position){
            0 -> BrandPostsFragment().apply {
                brandTag = handleId
            }
            else -> BrandProductsFragment().apply {
                brandTag = handleId
            }
        }
    }
}
