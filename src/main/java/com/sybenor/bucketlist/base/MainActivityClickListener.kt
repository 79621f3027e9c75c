/*
 * Serves several overlay and popup buttons of MainActivity with one click listener, picking its
 * behaviour from the action number fixed at construction. Action 0 saves a non-verified status
 * through the explore fragment's view model, sends event 248 and hides the verify popup. Action 1,
 * action 2 and any other value end the focus view, hide the overlay and skip text, and restore the
 * default tab's icon. Action 2 and the remaining values also post a task to run after one second
 * and mark home help as seen.
 */
package com.sybenor.bucketlist.base

import android.os.Handler
import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class MainActivityClickListener(
    val activity: MainActivity,
    private val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Throws ClassCastException if explore is not the current fragment when action 0
                // fires.
                val fragment = activity.currentFragment as DynamicExploreFragment
                fragment.mViewModel.saveFetchGetNonVerifiedStatus()
                activity.onEvent(
                    248,
                    null
                )
                Utility.hideViews(activity.verifyPopup)
            }
            1 -> {
                activity.focusView!!.done()
                activity.overlayLayout!!.visibility = View.GONE
                activity.skipText!!.visibility = View.GONE
                activity.resetBottomNavIcons()

                // defaultShopPage picks the icon restored after the reset: true sets the shop icon
                // on menu item 1, and false sets the home icon on item 0.
                if (activity.defaultShopPage!!) {
                    activity.bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
                } else {
                    activity.bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home_selected)
                }
            }
            2 -> {
                activity.resetBottomNavIcons()

                if (activity.defaultShopPage!!) {
                    activity.bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
                } else {
                    activity.bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home_selected)
                }

                try {
                    activity.focusView!!.done()
                } catch (e: Exception) {
                    ExceptionLogger.get(MainActivity::class.java).report(e)
                }
                // The only difference from the else branch is the task posted, HideRootLayoutTask
                // here and MainActivityTask3 there; each runs once, 1000 ms later, on the looper
                // of the thread handling the click.
                Handler().postDelayed(HideRootLayoutTask(activity), 1000.toLong())
                activity.overlayLayout!!.visibility = View.GONE
                activity.skipText!!.visibility = View.GONE
                (activity.presenter as MainPresenter).markHomeHelpSeen()
            }
            else -> {
                activity.resetBottomNavIcons()
                if (activity.defaultShopPage!!) {
                    activity.bottomNav!!.menu.getItem(1).setIcon(R.drawable.ic_shop_selected)
                } else {
                    activity.bottomNav!!.menu.getItem(0).setIcon(R.drawable.ic_home_selected)
                }

                try {
                    activity.focusView!!.done()
                } catch (e: Exception) {
                    ExceptionLogger.get(MainActivity::class.java).report(e)
                }
                Handler().postDelayed(MainActivityTask3(activity), 1000.toLong())
                activity.overlayLayout!!.visibility = View.GONE
                activity.skipText!!.visibility = View.GONE
                (activity.presenter as MainPresenter).markHomeHelpSeen()
            }
        }
    }
}
