/*
 * Feeds results from the discover screen's LiveData into one section of DiscoverFragment, chosen
 * by the type given at construction. Each branch casts the untyped payload to its list type and
 * passes it to that section's adapter. It then shows the list and hides its shimmer placeholder.
 * Branches 0 and 1 also start a further request, so the sections load one after another rather
 * than all at once.
 */
package com.sybenor.bucketlist.discover

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.utils.Utility

/**
 * Fills one section of the discover screen: type 0 for video types,
 * type 1 for influencers, any other type for feeds.
 */
class DiscoverDataObserver(private val fragment: DiscoverFragment, private val type: Int) :
    Observer<Any> {

    /**
     * Generic element types are erased at run time, so each cast checks only for ArrayList; a list
     * of the wrong element type gets through and fails later, when an element is read.
     */
    override fun onChanged(data: Any?) {
        when (type) {
            0 -> {
                val videoTypesList = data as ArrayList<VideoTypes>
                // Binding accesses are null-safe, but mContext and the adapters are used directly,
                // so the fragment must still hold them when data arrives.
                fragment.binding?.videoTypesContainer?.background =
                    fragment.mContext.resources.getDrawable(
                        R.drawable.bg_gradient_item_view_type_1,
                        fragment.mContext.theme
                    )
                fragment.mVideoTypesAdapter.handleViewTypes(1, false)
                fragment.mVideoTypesAdapter.addVideoTypes(videoTypesList)
                // Influencers are requested only here, after video types have arrived, which is
                // how loadDiscoverData ends up starting the whole chain.
                fragment.discoverModel.fetchInfluencers()
                Utility.showViews(fragment.binding?.rvVideoType1)
                Utility.hideViews(fragment.binding?.shimmerVideoTypes)
            }
            1 -> {
                val profileList = data as ArrayList<ServerUser>
                fragment.binding?.influencersContainer?.background =
                    fragment.mContext.resources.getDrawable(
                        R.drawable.bg_gradient_item_view_type_2,
                        fragment.mContext.theme
                    )
                fragment.mProfileAdapter.handleViewTypes(1, false)
                fragment.mProfileAdapter.addProfiles(profileList)
                Utility.showViews(fragment.binding?.rvVideoType2)
                Utility.hideViews(fragment.binding?.shimmerInfluencers)
                // The next request in the chain is made only once influencers are shown, with the
                // string and 0, 30 passed as they stand.
                fragment.mFeedsViewModel.getCollectionRelatedVideo("249686980122", 0, 30)
            }
            else -> {
                // The last branch starts no further request, so the chain ends here.
                val feedList = data as ArrayList<FeedSummary>
                fragment.mFeedsAdapter.handleViewTypes(1, false)
                fragment.mFeedsAdapter.addFeeds(feedList)
                Utility.showViews(fragment.binding?.rvVideoType4)
                Utility.hideViews(fragment.binding?.shimmerFeeds)
            }
        }
    }
}
