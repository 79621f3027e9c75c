/*
 * Applies values from an androidx Observer to a DynamicExploreFragment, with the constructor's
 * mode choosing which fragment state the value feeds. Category lists are split into visible and
 * pending sets and start a fetch for the first visible category. Template lists are filtered and
 * handed to the adapter before loadNextDynamicItem runs. Per-template results are stored at
 * fragment.currentIndex, and then a DynamicExploreTask is posted. Each branch casts the value to
 * the type it expects, so each observer must be registered with the mode that matches its source.
 */
package app.explore.tasks

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.VideoTypes
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoType.VideoTypesBottomSheet

class ExploreObserver(
    val fragment : DynamicExploreFragment,
    val mode :Int
) : Observer<Any> {

    override fun onChanged(it: Any?) {
        when(mode){
        0 ->{
            // Casts the value to String; when profileAdapter is null, the safe call skips the
            // toggle.
            fragment.mNewShopDynamicAdapter.profileAdapter?.toggleFollowing(it as String)
        }
        1->{
            val categoryList : ArrayList<Category> = it as ArrayList<Category>
            Utility.hideViews(fragment.binding?.noInternetLayout, fragment.binding?.errorLayout)
            fragment.mCategoryTabAdapter.handleViewTypes(3, false)
            // Categories with isHidden 0 go to items and those with 1 go to pendingItems; any
            // other value lands in neither list.
            fragment.items =  ArrayList(categoryList.filter { it.isHidden == 0 })
            fragment.pendingItems = ArrayList(categoryList.filter { it.isHidden == 1 })
            // The test is on the full list, so when every category is hidden the adapters still
            // receive an empty list.
            if (categoryList.size > 0) {
                fragment.mCategoryTabAdapter.addCategories(ArrayList(fragment.items))
                fragment.mCategoryChipAdapter.addCategories(ArrayList(fragment.items))
            }
            fragment.mVideoTypesBottomSheet =  VideoTypesBottomSheet(ArrayList(fragment.pendingItems),fragment,fragment.mContext,fragment.mRequestManager,fragment)
            fragment.mDynamicExploreViewModel.categoryIds = ArrayList(fragment.pendingItems)
            // Only the first visible category's catId is fetched; with no visible category,
            // nothing is requested.
            if (fragment.items.isNotEmpty()) {
                fragment.mFeedsViewModel.collectionId = "${fragment.items[0].catId}"
                fragment.mDynamicExploreViewModel.fetchExploreDynamicData("${fragment.items[0].catId}")
            }
        }
        2->{
            fragment.mFeedsAdapter.clear()
        }
        3->{
            val mediaList = it  as ArrayList<Any>
            fragment.showLoader(false)
            // The offset advances one page per delivery even when mediaList is empty, for example
            // from 0 to 20 with a page size of 20.
            fragment.feedOffset += fragment.feedPageSize
            fragment.mFeedsAdapter.handleViewTypes(1, false)

            if (mediaList.size > 0) {
                val feedsAdapter = fragment.mFeedsAdapter
                try {
                    // When the fragment is detached, activity is null, and the items are dropped
                    // without anything being logged.
                    fragment.activity?.runOnUiThread(FeedsAddTask(feedsAdapter, mediaList, 0))

                } catch (e: Exception) {
                    ExceptionLogger.forClass(DynamicExploreFragment::class.java).logException(e)
                }
            }
        }
        4->{
            // Drop templates whose design id is not in the allowed list
            for (i in fragment.mDynamicExploreViewModel.shopTemplateList.size - 1 downTo 0) {
                // Walking from the end keeps the indices not yet visited valid as entries are
                // removed.
                if (!fragment.mDynamicExploreViewModel.designIds.contains(fragment.mDynamicExploreViewModel.shopTemplateList[i].designId)) {
                    fragment.mDynamicExploreViewModel.shopTemplateList.remove(fragment.mDynamicExploreViewModel.shopTemplateList[i])
                }
            }

            fragment.mNewShopDynamicAdapter.addTemplates(ArrayList(fragment.mDynamicExploreViewModel.shopTemplateList))
            fragment.loadNextDynamicItem()
        }
        5 -> {
           // The bounds check drops a result that arrives after currentIndex has moved past the
           // end of the template list.
           if(fragment.mDynamicExploreViewModel.shopTemplateList.size>fragment.currentIndex) {
               fragment.mDynamicExploreViewModel.shopTemplateList[fragment.currentIndex].feedsList = it as ArrayList<FeedSummary>
                // Posts DynamicExploreTask mode 1 after 500 ms on this thread's looper; the !!
                // throws if the thread has no looper.
                val handle = Handler(Looper.myLooper()!!)
                handle.postDelayed(DynamicExploreTask(fragment, 1), 500)

           }
        }
        6 ->{
            if(fragment.mDynamicExploreViewModel.shopTemplateList.size>fragment.currentIndex) {
                fragment.mDynamicExploreViewModel.shopTemplateList[fragment.currentIndex].serverUserList = it as ArrayList<ServerUser>
                val handle = Handler(Looper.myLooper()!!)
                handle.postDelayed(DynamicExploreTask(fragment, 0), 500)
            }
        }
        7 -> {
            fragment.mNewShopDynamicAdapter.sectionTemplates =  ArrayList()
            fragment.mNewShopDynamicAdapter.notifyDataSetChanged()
        }
        else ->{
            // Follows the same pattern as modes 5 and 6, storing video types and scheduling
            // DynamicExploreTask mode 4; this branch is reached for every other mode, including
            // negative ones.
            if(fragment.mDynamicExploreViewModel.shopTemplateList.size>fragment.currentIndex) {
                fragment.mDynamicExploreViewModel.shopTemplateList[fragment.currentIndex].videoTypesList = it as ArrayList<VideoTypes>
                val handle = Handler(Looper.myLooper()!!)
                handle.postDelayed(DynamicExploreTask(fragment, 4), 500)

            }
        }
    }
    }

}
