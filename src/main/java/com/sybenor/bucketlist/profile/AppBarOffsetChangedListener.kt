/*
 * Toggles the toolbar name and follow button with the app bar's scroll position, showing them only
 * when fully collapsed.
 */
package com.sybenor.bucketlist.profile

import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CapitalizedTextView
import kotlin.math.abs

class AppBarOffsetChangedListener(val fragment: NewProfileFragment) : AppBarLayout.OnOffsetChangedListener {
    /**
     * verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed; with a range
     * of 300, an offset of -300 shows the views and -150 hides them.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // Fully collapsed app bar: show the name and follow button in the toolbar
        if(abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
            fragment.requireView().findViewById<CapitalizedTextView>(R.id.toolbarNameTextView).visibility = View.VISIBLE
            // Shown only when isOwnProfile() and isFollowing() are both false.
            fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = if(!fragment.mViewModel.isOwnProfile() && !fragment.isFollowing()) View.VISIBLE else View.GONE
        }else{
            fragment.requireView().findViewById<CapitalizedTextView>(R.id.toolbarNameTextView).visibility = View.GONE
            fragment.requireView().findViewById<BoldTV>(R.id.toolbarFollowButton).visibility = View.GONE
        }
    }
}
