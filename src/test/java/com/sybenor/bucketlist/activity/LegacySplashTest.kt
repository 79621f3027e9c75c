/*
 * Checks where the older SplashActivity sends the user. Without a push, a signed-out session goes
 * to WalkthroughActivity. A signed-in session waits for a delay, then goes to
 * ChooseInterestActivity or FeedActivity depending on the interest state. A launch with
 * "pushnotification" "yes" is routed by "ntype": "3" opens Profile for "uid", and "1" opens the
 * feed on "pid", falling back to the plain feed for a post the backend does not have. The delay is
 * passed by advancing the main looper 600 ms with idleFor.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The older splash: where it sends a signed-out user, a signed-in one, and a tapped push. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacySplashTest {
    @Test
    fun routesBySessionAndInterests() {
        SessionPrefs.clearSession(context)
        var splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // For a cleared session, nextStarted polls the looper itself, so no explicit idleFor is
        // needed.
        assertEquals(WalkthroughActivity::class.java.name, nextStarted(splash).component!!.className)

        signIn("riya@example.com", "riya12345")
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the main looper by 600 ms runs the splash's delayed step, after which
        // nextStartedActivity is read without polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // With no interest state saved, the signed-in user is sent to choose interests first.
        assertEquals(ChooseInterestActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        SessionPrefs.setInterestState(context, "1")
        splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertEquals(FeedActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun leavingBeforeTheDelayCancelsTheNavigation() {
        signIn("riya@example.com", "riya12345")
        SessionPrefs.setInterestState(context, "1")
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Pausing before the delay has passed keeps the navigation from happening, so nothing has
        // started after 600 ms.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun aTappedPushOpensItsPostOrProfile() {
        signIn("riya@example.com", "riya12345")
        val push = Intent(context, SplashActivity::class.java).putExtra("pushnotification", "yes")
        // Each case copies the base intent, so extras do not leak between cases. With ntype "3"
        // the Profile is started during setup, without any idling.
        var splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(push).putExtra("ntype", "3").putExtra("uid", "L2")).setup().get()
        val profile = shadowOf(splash).nextStartedActivity
        assertEquals(Profile::class.java.name, profile.component!!.className)
        assertEquals("L2", profile.getStringExtra("uid"))

        splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(push).putExtra("ntype", "1").putExtra("bid", "11498825666391").putExtra("pid", "P1")).setup().get()
        assertEquals(FeedActivity::class.java.name, nextStarted(splash).component!!.className)
        // The feed route leaves the post's answer in the static MainApplication.jsonResponse,
        // whose pid must be P1.
        assertEquals("P1", com.sybenor.bucketlist.MainApplication.jsonResponse.get("pid").asString)
    }

    @Test
    fun aPushForADeletedPostFallsBackToTheFeed() {
        signIn("riya@example.com", "riya12345")
        SessionPrefs.setInterestState(context, "1")
        val push = Intent(context, SplashActivity::class.java).putExtra("pushnotification", "yes")
            .putExtra("ntype", "1").putExtra("bid", "11498825666391").putExtra("pid", "P404")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, push).setup().get()
        assertEquals(FeedActivity::class.java.name, nextStarted(splash).component!!.className)
    }
}
