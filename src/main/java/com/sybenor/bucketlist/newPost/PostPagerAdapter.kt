/*
 * ViewPager2 adapter that shows one SinglePostFragment per feed item, plus optional loading pages.
 * itemTypes and itemIds are parallel lists: each page's type and stable id share an index, so both
 * must grow together, as addLoadingItem does. createFragment maps a page index back to a feed
 * index by skipping loading pages. It then hands the fragment its feed, Glide manager and
 * listener, and tracks it in fragments.
 */
package com.sybenor.bucketlist.newPost

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.newPost.singlePost.SinglePostLoadingFragment

class PostPagerAdapter(fragment: Fragment, val feeds: ArrayList<Feed>,
                       private val glide: RequestManager,
                       private val listener: SybenorEventListener) : FragmentStateAdapter(fragment) {
    /**
     * While true, a loader page is in the list; loader pages before a post shift its position.
     */
    var showingLoader = false
    var selectedIndex = 0
    val itemTypes = ArrayList<Types>()
    val itemIds = ArrayList<Int>()
    var fragments = ArrayList<SinglePostFragment>()
    var currentFragment: SinglePostFragment? = null
    var loadingId = -1

    override fun createFragment(index: Int): Fragment {
        return when (itemTypes[index]) {
            Types.ITEM_POST -> {
                // Loader items before this page shift post positions by one each
                val position = index - itemTypes.subList(0, index).count { it == Types.ITEM_LOADING }
                val feed = feeds[if (position >= 0) position else 0]
                val singlePostFragment = SinglePostFragment()
                singlePostFragment.feed = feed
                singlePostFragment.requestManager = glide
                singlePostFragment.eventListener = listener
                currentFragment = singlePostFragment
                // Destroyed fragments are pruned here, so the list holds only fragments that are
                // still alive.
                fragments.removeAll { it.lifecycle.currentState == Lifecycle.State.DESTROYED }
                fragments.add(singlePostFragment)
                singlePostFragment
            }
            Types.ITEM_LOADING -> SinglePostLoadingFragment()
        }
    }

    fun addLoadingItem() {
        showingLoader = true
        itemIds.add(loadingId)
        itemTypes.add(Types.ITEM_LOADING)
        this.notifyItemInserted(itemCount - 1)
    }


    enum class Types {
        ITEM_LOADING, ITEM_POST
    }

    override fun getItemCount(): Int {
        return itemTypes.size
    }

    /**
     * FragmentStateAdapter matches pages to fragments by these ids, so containsItem must agree
     * with getItemId.
     */
    override fun getItemId(position: Int): Long {
        return itemIds[position].toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId.toInt())
    }

}
