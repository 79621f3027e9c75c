package com.sybenor.bucketlist.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class SectionPagerAdapter(
    manager: FragmentManager,
    var userId: String,
    var isOwnProfile: Boolean
) :
    FragmentStatePagerAdapter(manager) {

    /**
     * Each call builds a new list fragment for userId; positions 0 and 1 pass different list
     * types.
     */
    override fun getItem(position: Int): Fragment {

        return when (position) {

            0 -> BucketListFragment.newInstance(userId, 217)
            1 -> BucketListFragment.newInstance(userId, 218)
            else -> BucketListFragment.newInstance(userId, 229)
        }
    }

    /**
     * Fixed at two pages, so getItem only receives 0 or 1.
     */
    override fun getCount() = 2

}
