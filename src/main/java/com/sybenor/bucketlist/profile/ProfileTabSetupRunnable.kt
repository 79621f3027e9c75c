/*
 * Creates the custom tab headers of the profile pager from the presenter's loaded user. It
 * inflates custom_tab for each tab, labels it with a string and a count, highlights tab 0 with
 * colorPrimary and a selected icon, and greys the other tabs. The accomplished tab comes first
 * only when numAccomplished exceeds numWantToDos; otherwise the saved tab does, which is the same
 * order SectionPagerAdapter uses for the pages. refreshProfile posts it so that it runs after
 * setupWithViewPager has created the tabs.
 */
package com.sybenor.bucketlist.profile

import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import app.base.common.util.UiHelper
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter

class ProfileTabSetupRunnable(private val fragment: ProfileFragment, private val tabLayout: TabLayout) : Runnable {

    override fun run() {
        val user = (fragment.presenter as ProfilePresenter).user
        // Runs only while tabs 0 and 1 have no custom view, so it never replaces headers that are
        // already set, such as those restyled by the page listener. Tabs 0 and 1 must exist, or
        // getTabAt!! throws.
        if (tabLayout.getTabAt(0)!!.customView == null && tabLayout.getTabAt(1)!!.customView == null) {
            // 8 accomplished and 5 saved take this branch, while 5 and 5 take the branch below. A
            // null user skips both branches and leaves the default tabs.
            if (user != null && user.numAccomplished!!.toInt() > user.numWantToDos!!.toInt()) {
                val accomplishedTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                val accomplishedTextView = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                val accomplishedImageView = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(fragment.getString(R.string.no_btdt),user.numAccomplished), accomplishedTextView,1)
                UiHelper.styleTab(fragment,R.color.colorPrimary, accomplishedTextView, accomplishedImageView, R.drawable.accomplished_bucket_selected)
                tabLayout.getTabAt(0)!!.customView = accomplishedTabView
                val wantToDoTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                val wantToDoTextView = wantToDoTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                val wantToDoImageView = wantToDoTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(fragment.getString(R.string.saved), user.numWantToDos), wantToDoTextView,1)
                UiHelper.styleTab(fragment, R.color.light_text_10, wantToDoTextView, wantToDoImageView, R.drawable.grey_bucket)
                tabLayout.getTabAt(1)!!.customView = wantToDoTabView
                // Tab 2 exists only for the own profile, where the adapter reports three pages.
                if (fragment.isOwnProfile()) {
                    val threePivotsTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                    val threePivotTabTextView = threePivotsTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                    val threePivotTabImageView = threePivotsTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                    UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(fragment.getString(R.string.bucketlist),(fragment.presenter as ProfilePresenter).user!!.productWishListCount), threePivotTabTextView,1)
                    UiHelper.styleTab(fragment, R.color.light_text_10, threePivotTabTextView, threePivotTabImageView, R.drawable.grey_bucket)
                    tabLayout.getTabAt(2)!!.customView = threePivotsTabView
                }
            } else if (user != null) {
                val wantToDoTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                val wantToDoTextView = wantToDoTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                val wantToDoImageView = wantToDoTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(fragment.getString(R.string.saved), user.numWantToDos), wantToDoTextView,1)
                UiHelper.styleTab(fragment,R.color.colorPrimary, wantToDoTextView, wantToDoImageView, R.drawable.selected_bucket)
                tabLayout.getTabAt(0)!!.customView = wantToDoTabView
                val accomplishedTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                val accomplishedTextView = accomplishedTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                val accomplishedImageView = accomplishedTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                // The accomplished label is formatted directly and made bold with the saved
                // label's typeface; the other labels go through UiHelper.setFormattedText.
                accomplishedTextView.text = String.format("%s (%s)", fragment.getString(R.string.no_btdt), user.numAccomplished)
                accomplishedTextView.setTypeface(wantToDoTextView.typeface, Typeface.BOLD)
                UiHelper.styleTab(fragment, R.color.light_text_10, accomplishedTextView, accomplishedImageView, R.drawable.accomplished_bucket_grey)
                tabLayout.getTabAt(1)!!.customView = accomplishedTabView
                if (fragment.isOwnProfile()) {
                    val threePivotsTabView = LayoutInflater.from(fragment.activity).inflate(R.layout.custom_tab, null)
                    val threePivotTabTextView = threePivotsTabView.findViewById<TextView>(R.id.bucketListTabTextView)
                    val threePivotTabImageView = threePivotsTabView.findViewById<ImageView>(R.id.bucketListTabImageView)
                    UiHelper.setFormattedText("%s (%s)", arrayOf<Any?>(fragment.getString(R.string.bucketlist),(fragment.presenter as ProfilePresenter).user!!.productWishListCount), threePivotTabTextView,1)
                    UiHelper.styleTab(fragment,R.color.light_text_10, threePivotTabTextView, threePivotTabImageView, R.drawable.grey_bucket)
                    tabLayout.getTabAt(2)!!.customView = threePivotsTabView
                }
            }
        }

    }
}
