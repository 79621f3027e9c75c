/*
 * Walks every tab of the fragment's tab layout and sets a fresh custom view from the category tab
 * adapter, with the selected view only for the tab at the index given when the runnable was built.
 */
package com.sybenor.bucketlist.videoReview

import com.sybenor.bucketlist.utils.ExceptionLogger

// Rebuilds the custom view of every tab, using the selected layout for the tab at tabIndex
class InitTabsRunnable(val fragment: VideoReviewFragment, private val tabIndex: Int) : Runnable {

    override fun run() {

        try {
            // If binding is null, the !! throws, the catch logs it, and no tab changes.
            for (i in 0 until fragment.binding?.tabLayout!!.tabCount) {
                if (tabIndex == i) {
                    val tab = fragment.binding?.tabLayout?.getTabAt(tabIndex)
                    tab?.customView = null
                    tab?.customView =
                        fragment.categoryTabAdapter?.getSelectedTabView(tabIndex)

                } else {
                    val tab = fragment.binding?.tabLayout?.getTabAt(i)
                    tab?.customView = null
                    tab?.customView = fragment.categoryTabAdapter?.getTabView(i)
                }
            }
        } catch (e: Exception){
            // Exceptions are logged under the fragment's runtime class, not rethrown.
            ExceptionLogger.forClass(fragment::class.java).logException(e)
        }
    }
}
