/*
 * Runs one UI change on a BucketListFragment, picked by mode. Modes 0, 1 and 5 call
 * handleViewTypes on the feeds adapter, while 3 and 4 hide the footer of the product and order
 * adapters. Modes 2 and 6, and any value not listed, replace the list with the empty view, set its
 * picture and header, and wire its action to a BucketListClickListener. Each branch dereferences
 * fragment fields with !!, so the adapter or views that branch uses must be set before run.
 */
package app.profile.actions

import androidx.core.content.res.ResourcesCompat
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.BucketListFragment
import com.sybenor.bucketlist.utils.Utility

class EmptyStateRunnable(val fragment: BucketListFragment, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            0 -> {
                // Modes 0 and 1 both pass 1 as the first argument and differ only in the flag,
                // which is true here.
                fragment.feedsAdapter!!.handleViewTypes(
                    1,
                    true
                )
            }
            1 -> {
                fragment.feedsAdapter!!.handleViewTypes(
                    1,
                    false
                )
            }
            2 -> {
                // The empty branches show emptyView and hide recyclerView together, so only one of
                // the two is visible.
                Utility.showViews(fragment.emptyView)
                Utility.hideViews(fragment.recyclerView)
                fragment.emptyImage!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.fragmentContext!!.resources,
                        R.drawable.ic_no_products, fragment.fragmentContext!!.theme
                    )
                )
                fragment.emptyHeaderText!!.setText(R.string.no_product_wishlisted)
                // Listener mode 2 sends event 178 to the activity instead of going back.
                fragment.emptyActionText!!.setOnClickListener(
                    BucketListClickListener(
                        fragment,
                        2
                    )
                )
            }
            3 -> {
                fragment.productAdapter!!.setFooterVisible(
                    1,
                    false
                )
            }
            4 -> {
                fragment.orderAdapter!!.setFooterVisible(
                    1,
                    false
                )
            }
            5 -> {
                fragment.feedsAdapter!!.handleViewTypes(
                    2,
                    false
                )
            }
            6 -> {
                Utility.showViews(fragment.emptyView)
                Utility.hideViews(fragment.recyclerView)
                fragment.emptyImage!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.fragmentContext!!.resources,
                        R.drawable.ic_no_saved, fragment.fragmentContext!!.theme
                    )
                )
                fragment.emptyHeaderText!!.setText(R.string.no_post_wishlisted)
                // Listener mode 1 makes the action call goBack.
                fragment.emptyActionText!!.setOnClickListener(
                    BucketListClickListener(
                        fragment,
                        1
                    )
                )
            }
            else -> {
                // Fallback for every mode not listed above, negative values included.
                Utility.showViews(fragment.emptyView)
                Utility.hideViews(fragment.recyclerView)
                fragment.emptyImage!!.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        fragment.fragmentContext!!.resources,
                        R.drawable.ic_no_post, fragment.fragmentContext!!.theme
                    )
                )
                fragment.emptyHeaderText!!.setText(R.string.no_post)
                // Listener mode 0 also calls goBack.
                fragment.emptyActionText!!.setOnClickListener(
                    BucketListClickListener(
                        fragment,
                        0
                    )
                )
            }
        }
    }
}
