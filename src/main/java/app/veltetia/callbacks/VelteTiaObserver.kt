/*
 * Applies observed data to a VelteTiaFragment's views. Followers get a new adapter on the
 * followers RecyclerView. Search results refill the existing search adapter, or show the no-result
 * text instead. A feed is stored on the fragment. The followers path and the feed path both end in
 * syncTaggedUsers. The followers and search paths call requireView, which throws when the fragment
 * has no view.
 */
package app.veltetia.callbacks

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaAdapter
import com.sybenor.bucketlist.addFlow.velteTia.VelteTiaFragment
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Follower
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Utility

/**
 * mode picks what value holds: 0 is the followers list, 1 is search results, any other value is a
 * Feed. The list casts are unchecked, so a wrong element type fails only where an element is used.
 */
class VelteTiaObserver(val fragment: VelteTiaFragment, val mode: Int): Observer<Any> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                fragment.apply {
                    val tList = value as List<Follower>?
                    if (!tList.isNullOrEmpty()){
                        // Each non-empty emission builds a new adapter over a copy of the list and
                        // replaces the previous one. A null or empty list leaves the old adapter
                        // and the header as they were.
                        friendsAdapter = VelteTiaAdapter(ArrayList(tList), this, false)
                        requireView().findViewById<RecyclerView>(R.id.rvFollowers).let {
                            it.layoutManager = LinearLayoutManager(mContext)
                            it.adapter = friendsAdapter
                            it.isNestedScrollingEnabled = false
                        }
                        syncTaggedUsers()
                        Utility.showViews(requireView().findViewById<RegTV>(R.id.tvYourFollowers))
                    }
                }
            }
            1 -> {
                fragment.apply {
                    val tList = value as List<Follower>?
                    if (!tList.isNullOrEmpty()) {
                        Utility.showViews(requireView().findViewById<RecyclerView>(R.id.rvSearch), requireView().findViewById<RegTV>(R.id.tvSearchResult))
                        Utility.hideViews(requireView().findViewById<RegTV>(R.id.tvNoResult))
                        // The adapter gets its own copy, so later changes to the emitted list do
                        // not reach it. notifyDataSetChanged then rebinds every row.
                        mSearchResultAdapter.followers = ArrayList (tList)
                        mSearchResultAdapter.notifyDataSetChanged()
                    }else{
                        // Null or empty results hide the list and show the no-result text.
                        // tvSearchResult keeps whatever visibility it had.
                        Utility.hideViews(requireView().findViewById<RecyclerView>(R.id.rvSearch))
                        Utility.showViews(requireView().findViewById<RegTV>(R.id.tvNoResult))
                    }
                }
            }
            else -> {
                // A null feed is stored as null, and syncTaggedUsers still runs.
                fragment.feed = value as Feed?
                fragment.syncTaggedUsers()
            }
        }
    }
}
