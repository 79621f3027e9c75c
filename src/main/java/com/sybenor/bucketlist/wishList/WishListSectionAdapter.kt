/*
 * Supplies the wishlist pager with two BucketListFragment pages for one user id, built with 218
 * for position 0 and 229 for any other position.
 */
package com.sybenor.bucketlist.wishList

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.sybenor.bucketlist.profile.BucketListFragment

class WishListSectionAdapter(fm: Fragment, private val userId: String) :
    FragmentStateAdapter(fm) {

    var loaded = false

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0)
            BucketListFragment.newInstance(userId, 218)
        else
            BucketListFragment.newInstance(userId, 229)
    }
}
