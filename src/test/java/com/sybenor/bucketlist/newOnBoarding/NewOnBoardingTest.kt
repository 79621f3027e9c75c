/*
 * Checks first-launch onboarding from start to finish through MainActivity. The test launches the
 * app before onboarding is done and waits for the fragment's adapter. It then runs the main looper
 * so the pages exist, checks that Next stays disabled until a gender row is tapped, taps the skip
 * area and waits for the home screen. Last, it checks the request in the backend log and the
 * stored ONBOARDING_1 flag.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.os.Looper
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** First-launch onboarding (45): the server's sections, Next waits for a choice, the choice goes to the server, then home. */
@RunWith(RobolectricTestRunner::class)
class NewOnBoardingTest {

    @Test
    fun theChoiceGoesToTheServerThenHomeAndOnboardingIsDone() {
        // With onboarded = false the app opens on the onboarding screen, so the cast on the next
        // line holds.
        val main: MainActivity = AppRig.launch(onboarded = false)
        val screen = main.currentFragment as NewOnBoardingFragment
        // The adapter stays null until the sections load; waitUntil returns false on timeout, so a
        // slow load fails here instead of at a later !!.
        assertTrue(AppRig.waitUntil { screen.adapter != null })
        // Without this, fragments[0].binding2 may still be null when the gender list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // lays the pages out
        val next = screen.binding!!.tvNext
        next.performClick()
        // The gender page: Next waits for a choice
        assertFalse(next.isEnabled)
        val genders = screen.adapter!!.fragments[0].binding2!!.rvData
        // Row 0 is the first gender option; the assertion below expects it to be sent as gender_id
        // "1".
        genders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(next.isEnabled)
        screen.binding!!.skipClickArea.performClick()
        assertTrue(AppRig.waitUntil { main.currentFragment is DynamicExploreFragment })
        // last picks the newest onboarding request if the log holds more than one.
        val sent = AppRig.backend.log().last { it.get("type")?.asString == "onboarding" }
        assertEquals("1", sent.getAsJsonObject("choice").getAsJsonArray("gender_id")[0].asString)
        assertEquals(true, Repository.readPreference(Repository.appContext, "ONBOARDING_1"))
    }
}
