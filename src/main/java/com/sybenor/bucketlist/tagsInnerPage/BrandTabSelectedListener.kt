/*
 * Reports tab switches on the brand screen: each selection sends the tab's text to the host
 * activity and to Analytics.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Analytics
import kotlin.collections.listOf
import org.json.JSONObject

class BrandTabSelectedListener(private val fragment: BrandFragment): TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val props = JSONObject()
        props.put("SCREEN_NAME", "BRAND")
        // A null tab yields the string "null".
        props.put("SWITCH_TO", tab?.text.toString())
        // Forwards code 276 with the event name and the JSON props; the activity must implement
        // SybenorEventListener.
        fragment.activity.let {
            (it as SybenorEventListener).onEvent(276, listOf("SWITCH_BRAND_TAB", props.toString()))
        }
        Analytics.trackEvent("SWITCH_BRAND_TAB", "BRAND", tab?.text.toString())
    }

}
