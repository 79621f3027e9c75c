/*
 * Reacts to each emitted brand-summary list. A non-empty list shows the featured-brands header and
 * list and goes to the fragment's brand adapter; an empty list hides both. The pager and tab steps
 * run after both branches. So every emission, empty or not, re-attaches the section pager adapter,
 * rebuilds and relabels the tabs, and reveals the tab bar.
 */
package com.sybenor.bucketlist.profile

import android.widget.LinearLayout

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Utility

import java.util.ArrayList

class ProfileBrandsObserver(owner:NewProfileFragment):Observer<Any> {
    val fragment = owner

    override fun onChanged(value: Any?) {
        // The emitted value must be an ArrayList of BrandSummary; null or any other type makes
        // this cast throw.
        val list = value as ArrayList<BrandSummary>
        with(fragment) {
            if(list.isNotEmpty()) {
                Utility.showViews(
                    requireView().findViewById<MediumBoldTV>(R.id.tv_featured_brands),
                    requireView().findViewById<RecyclerView>(R.id.rvFeaturedBrand)
                )
                // Only non-empty lists reach the adapter, so an empty emission hides the list but
                // leaves the adapter as it was.
                mSearchBrandAdapter.addBrands(list)
            }else{
                Utility.hideViews(
                    requireView().findViewById<MediumBoldTV>(R.id.tv_featured_brands),
                    requireView().findViewById<RecyclerView>(R.id.rvFeaturedBrand)
                )
            }

            requireView().findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = 3
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = sectionPagerAdapter
            // The tabs are created from the adapter's page titles, so the adapter must already be
            // attached; the setText calls below then override those titles.
            requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))
            // Set by newInstanceWithSavedTab; page 1 is the Saved tab (2, Wishlist, is titled on your
            // own profile only).
            if (showSavedTab) {
                // ViewPager ignores a current item set while it has no adapter or pages, so this
                // has to come after the adapter assignment.
                requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            }
            // getTabAt returns null for an index past the tab count, and the safe calls then skip
            // that label instead of failing.
            if (mViewModel.isOwnProfile()) {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setText("Post")
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setText("Saved")
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)?.setText("Wishlist")
            } else {
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.setText("Post")
                requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)?.setText("Saved")
            }

            Utility.showViews(requireView().findViewById<LinearLayout>(R.id.ll_tabs))
        }
    }
}
