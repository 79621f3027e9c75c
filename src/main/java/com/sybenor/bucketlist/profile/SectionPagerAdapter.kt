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
     * Each call builds a new list fragment for userId: position 0 the posts (218, the "Post" tab's
     * numAccomplished), 1 the saved feed (217, "Saved": numWantToDos).
     */
    override fun getItem(position: Int): Fragment {

        return when (position) {

            0 -> BucketListFragment.newInstance(userId, 218)
            1 -> BucketListFragment.newInstance(userId, 217)
            else -> BucketListFragment.newInstance(userId, 229)
        }
    }

    /**
     * The own profile has a third page, the wishlist; other profiles have two.
     */
    override fun getCount() = if (isOwnProfile) 3 else 2

}
