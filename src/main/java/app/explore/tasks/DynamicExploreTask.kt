/*
 * A Runnable that does one of two refreshes on a DynamicExploreFragment. With code 3 it asks the
 * fragment's feeds view model for the next page of collection-related videos. With any other code
 * it copies the explore view model's shop templates into the adapter. The fragment's offset, page
 * size, templates and index are read when run executes, not at construction.
 */
package app.explore.tasks

import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment

class DynamicExploreTask : Runnable {
    @JvmField val checkCode: Int
    @JvmField val fragment : DynamicExploreFragment

    constructor(fragment: DynamicExploreFragment, checkCode: Int)  {
        this.checkCode = checkCode
        this.fragment = fragment
    }

    override fun run() {
        when (this.checkCode) {
            UPDATE_FEED ->  {
                val viewModel = fragment.mFeedsViewModel
                viewModel.getCollectionRelatedVideo(viewModel.collectionId, fragment.feedOffset, fragment.feedPageSize)
            }

            // Every other code refreshes the section templates of the adapter
            else -> {
                val adapter = fragment.mNewShopDynamicAdapter
                // The copy keeps the adapter's list apart from the view model's list, so later
                // changes there don't reach the adapter until the next run.
                val templateList = ArrayList(fragment.mDynamicExploreViewModel.shopTemplateList)
                val index = fragment.currentIndex
                adapter.sectionTemplates = templateList
                // Only the item at currentIndex is rebound; the other items stay as drawn.
                adapter.notifyItemChanged(index)
            }
        }
    }

    companion object {
        const val UPDATE_FEED = 3
    }

}
