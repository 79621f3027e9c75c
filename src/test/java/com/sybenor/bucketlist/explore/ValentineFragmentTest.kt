/*
 * Checks under Robolectric that sending event 66 to the main activity shows the Valentine
 * fragment, and that its web view loads a page carrying the id of the user that AppRig.signIn
 * returned. AppRig.start must run before signing in and launching.
 */
package com.sybenor.bucketlist.explore

import android.webkit.WebView
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Valentine page (66): a web page opened with the signed-in user's id. */
@RunWith(RobolectricTestRunner::class)
class ValentineFragmentTest {

    @Before
    fun setUp() {
        AppRig.start()
    }

    @Test
    fun theValentinePageOpensForTheSignedInUser() {
        val user = AppRig.signIn()
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 66)
        val page = main.currentFragment as ValentineFragment
        val web = page.requireView().requireViewById<WebView>(R.id.webview)
        // shadowOf(web).lastLoadedUrl records the URL last passed to the web view, so the check is
        // on the exact string, including the signed-in user's id as the userId query value.
        assertEquals("https://staging.app.example/?userId=${user.userId}", shadowOf(web).lastLoadedUrl)
    }
}
