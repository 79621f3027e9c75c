/*
 * Supplies the two result pages of the search screen, each a SearchBucketFragment built from the
 * query. The first page passes 1 and the second passes 2. Each page created is appended to
 * fragments, which applyBrandFilter reads.
 */
package com.sybenor.bucketlist.search

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SearchSectionAdapter(fm: Fragment, var query: String) : FragmentStateAdapter(fm) {
    var fragments = arrayListOf<SearchBucketFragment>()
    override fun createFragment(position: Int): Fragment {
        when (position) {
            0 -> fragments.add(SearchBucketFragment.newInstance(1, query))
            1 -> {
                fragments.add(SearchBucketFragment.newInstance(2, query))
            }

            else -> fragments.add(SearchBucketFragment.newInstance(1, query))
        }
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return 2
    }
}
