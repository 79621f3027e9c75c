/*
 * Runs one feed action by mode: mode 0 likes the post in a FeedAdapterUpdateOperation at its
 * position in a BucketListFragment's feed, and any other mode sends the value to a
 * NewProfileFragment's activity as event 167.
 */
package app.profile.actions

import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.profile.BucketListFragment
import com.sybenor.bucketlist.profile.NewProfileFragment

class FeedActionRunnable(val fragment: BaseFragment, val value: Any?, val mode: Int) : Runnable {
    override fun run() {
        when(mode) {
            // The fragment and value casts throw ClassCastException when they do not match the
            // mode.
            0 -> {
                (fragment as BucketListFragment).feedsAdapter!!.doLike((value as FeedAdapterUpdateOperation).feedSummary, value.position)
            }
            else -> {
                ((fragment as NewProfileFragment).activity as SybenorEventListener).onEvent(167, value)
            }
        }
    }
}
