/*
 * Routes LiveData values into NewProfileFragment, one instance per kind, each observing a source
 * whose values fit that kind. Event pairs go to the host activity, booleans show or hide the
 * progress bar, a user repopulates the profile, and a brand list fills the featured brands
 * adapter. A loaded profile also asks the view model for that user's tagged brands. Each branch
 * casts the untyped value, so pairing a kind with the wrong source throws.
 */
package com.sybenor.bucketlist.profile

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import android.widget.ProgressBar
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.Utility

class ProfileObserver(
    private val fragment: NewProfileFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            ANALYTICS_EVENTS -> {
                // Only the first two strings are sent with event 276; a list shorter than two
                // throws.
                value as List<String>
                (fragment.activity as SybenorEventListener).onEvent(
                    276,
                    arrayListOf(value[0], value[1])
                )
            }
            SHOW_PROGRESS -> {
                value as Boolean
                when {
                    value -> {
                        // fragment.view is null before the view exists or after it is destroyed,
                        // and the lookup then yields null.
                        Utility.showViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProfile))
                    }
                    else -> {
                        Utility.hideViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProfile))
                    }
                }
            }
            PROFILE_OBSERVE -> {
                value as ServerUser
                fragment.populateProfile(value)

                // contributorId must be non-null or !! throws before the tagged brands request is
                // made.
                fragment.mViewModel.getUserTaggedBrands(hashMapOf<String, Any>("userId" to value.contributorId!!))
            }
            // An own-profile update only repopulates the views and does not fetch brands.
            OWN_PROFILE_UPDATE -> {
                value as ServerUser
                fragment.populateProfile(value)
            }
            else -> {
                // Every other kind, BRAND_OBSERVER included, expects a brand list; null leaves the
                // adapter unchanged, and empty hides the featured brands views till a list comes.
                value as ArrayList<BrandSummary>?
                if(value != null) {
                    if(value.isNotEmpty()) {
                        // The adapter's list is replaced and notified before addBrands, so earlier
                        // brands are dropped before the new ones are added.
                        fragment.mSearchBrandAdapter.brandList = ArrayList()
                        fragment.mSearchBrandAdapter.notifyDataSetChanged()
                        fragment.mSearchBrandAdapter.addBrands(value)
                        Utility.showViews(
                            fragment.view?.findViewById<MediumBoldTV>(R.id.tv_featured_brands),
                            fragment.view?.findViewById<RecyclerView>(R.id.rvFeaturedBrand)
                        )
                    }
                    else {
                        Utility.hideViews(
                            fragment.view?.findViewById<MediumBoldTV>(R.id.tv_featured_brands),
                            fragment.view?.findViewById<RecyclerView>(R.id.rvFeaturedBrand)
                        )
                    }
                }
            }
        }
    }

    companion object {
        const val ANALYTICS_EVENTS = 0
        const val SHOW_PROGRESS = 1
        const val PROFILE_OBSERVE = 2
        const val OWN_PROFILE_UPDATE = 3
        const val BRAND_OBSERVER = 4
    }
}
