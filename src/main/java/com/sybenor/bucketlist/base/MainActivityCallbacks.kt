/*
 * Routes bottom navigation taps and one activity result back into MainActivity. Every tap first
 * resets the nav icons and hides the loader, and then the tapped item decides the rest. Explore
 * and shop, and cart and profile when the presenter reports a login, check the item, log an
 * analytics event and forward event 276 with the click name and a JSON screen name. They switch
 * screens only when a different fragment is showing. Logged-out taps on upload, cart and profile
 * send event 129 instead. The result callback turns a picked credential into a login bottom sheet
 * shown over the activity.
 */
package com.sybenor.bucketlist.base

import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * It keeps no state of its own; each branch reads or changes the activity it was constructed with.
 */
class MainActivityCallbacks(val activity: MainActivity)
    : BottomNavigationView.OnNavigationItemSelectedListener, ActivityResultCallback<Any> {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        handleBottomNavigation(item)
        // Returning true for every id, including one no branch matches or a logged-out tap, tells
        // BottomNavigationView to display the item as selected.
        return true
    }

    private fun handleBottomNavigation(item: MenuItem) {
        // Any exception from the activity, presenter or fragment calls below is reported through
        // ExceptionLogger and swallowed, so a tap never propagates it, but the steps after the
        // failing call are skipped.
        try {
            // Runs for every id, even one no branch handles, so the icons are reset before any
            // branch highlights a tab.
            activity.resetBottomNavIcons()

            activity.showLoader(false)

            when (item.itemId) {
                R.id.bottom_bar_explore -> {
                    item.isChecked = true
                    Analytics.trackEvent("CLICK_HOME", "EXPLORE")
                    val map = JSONObject()
                    // put throws JSONException only for a null name or a non-finite number, so
                    // this catch is not expected to run with a fixed string pair; if it did, the
                    // map would stay empty and the text {} would be forwarded.
                    try {
                        map.put("SCREEN_NAME", "EXPLORE")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // The list sent with event 276 holds the click name first and then the JSON
                    // text, e.g. CLICK_HOME followed by {"SCREEN_NAME":"EXPLORE"}.
                    val args = java.util.ArrayList<Any>()
                    args.add("CLICK_HOME")
                    args.add(map.toString())

                    activity.onEvent(276, args)

                    // A repeat tap while explore is already showing only records the analytics and
                    // event and does no navigation.
                    if (activity.currentFragment !is DynamicExploreFragment) {
                        activity.popToDynamicExplore()
                    }
                }
                R.id.bottom_bar_shop -> {
                    Analytics.trackEvent("CLICK_SHOP", "SHOP")
                    item.isChecked = true

                    val map = JSONObject()
                    try {
                        map.put("SCREEN_NAME", "SHOP")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val args = java.util.ArrayList<Any>()
                    args.add("CLICK_SHOP")
                    args.add(map.toString())

                    activity.onEvent(276, args)

                    if (activity.currentFragment !is NewShopFragment) {
                        // Response code 36 goes to the activity only when the current fragment is
                        // not a NewShopFragment, so tapping shop while on shop makes no
                        // handleResponse call.
                        activity.handleResponse(36, null, false)
                    }
                }
                R.id.bottom_bar_upload -> {
                    // Unlike the other tabs, upload never sets isChecked and sends no analytics,
                    // and highlightSelectedTab runs whether or not the user is logged in.
                    activity.highlightSelectedTab()
                    // If the activity's presenter is not a MainPresenter, the cast throws
                    // ClassCastException and the outer catch reports it.
                    if ((activity.presenter as MainPresenter).isLoggedIn()) {
                        activity.onEvent(29, null)
                    } else {
                        // On the logged-out path, event 129 carries the origin screen, the click
                        // name and the activity itself, in that order.
                        activity.onEvent(
                            129,
                            listOf(
                                "EXPLORE",
                                "CLICK_UPLOAD",
                                activity
                            )
                        )
                    }
                }
                R.id.bottom_bar_cart -> {
                    // Only a logged-in user gets the cart item checked and event 276; otherwise
                    // the tab is highlighted and event 129 is sent with CLICK_CART.
                    if ((activity.presenter as MainPresenter).isLoggedIn()) {
                        item.isChecked = true
                        Analytics.trackEvent("CLICK_CART", "ORDER_SUMMARY")
                        val map = JSONObject()
                        try {
                            map.put("SCREEN_NAME", "ORDER_SUMMARY")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val args = java.util.ArrayList<Any>()
                        args.add("CLICK_CART")
                        args.add(map.toString())

                        activity.onEvent(276, args)

                        if (activity.currentFragment !is OrderSummaryFragment) {
                            activity.handleResponse(37, null, false)
                        }

                    } else {
                        activity.highlightSelectedTab()
                        activity.onEvent(
                            129,
                            listOf(
                                "EXPLORE",
                                "CLICK_CART",
                                activity
                            )
                        )
                    }
                }
                R.id.bottom_bar_profile -> {
                    if ((activity.presenter as MainPresenter).isLoggedIn()) {
                        item.isChecked = true
                        Analytics.trackEvent("CLICK_PROFILE", "PROFILE")
                        val map = JSONObject()
                        try {
                            map.put("SCREEN_NAME", "PROFILE")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        val args = java.util.ArrayList<Any>()
                        args.add("CLICK_PROFILE")
                        args.add(map.toString())

                        activity.onEvent(276, args)

                        if (activity.currentFragment !is NewProfileFragment) {
                            activity.handleResponse(10, null, false)
                        }

                    } else {
                        // Unlike the logged-out upload and cart paths, profile sends event 130
                        // with no data before event 129 and does not call highlightSelectedTab.
                        activity.onEvent(
                            130,
                            null
                        )
                        activity.onEvent(
                            129,
                            listOf(
                                "EXPLORE",
                                "CLICK_PROFILE",
                                activity
                            )
                        )
                    }

                }
            }
        } catch (e: Exception) {
            ExceptionLogger.get(MainActivity::class.java).report(e)
        }
    }

    override fun onActivityResult(value: Any) {
        // This cast sits outside the try, so any value other than an ActivityResult throws to the
        // caller.
        val result = value as ActivityResult
        try {
            // A null data intent makes the !! throw inside the try, so the stack trace is printed
            // and no sheet is shown.
            val credential: Credential? =
                result.data!!
                    .getParcelableExtra(Credential.EXTRA_KEY)
            if (credential != null) {
                // The picked credential's id carries the phone number
                val eventListener = activity.eventListener
                // replace removes every occurrence of +91, not only a leading one; e.g. an id of
                // +911234567890 becomes 1234567890.
                val phone = credential.id.replace("+91", "")
                val sheet = NewLoginBottomSheet()
                // The sheet is given the activity's callback manager and event listener before
                // show, so it works through the same objects the activity holds.
                sheet.callbackManager = activity.callbackManager
                sheet.mobileNo = phone
                sheet.eventListener = eventListener
                // Storing the sheet on the activity gives the activity a handle to the open sheet
                // after this callback returns.
                activity.loginBottomSheet = sheet
                sheet.show(
                    activity.supportFragmentManager, "LoginBottomSheet")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
