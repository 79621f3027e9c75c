/*
 * Drives the older interest screens under Robolectric against the local backend. Each test first
 * signs a seed user in through LegacyTestSupport.signIn, so SessionPrefs holds a session before
 * any activity is built. Server answers arrive off the main thread, so list checks go through
 * waitUntil, which idles the main looper until the count matches. nextStarted waits for the intent
 * of the following screen, and a second screen is built from that intent only when its behaviour
 * is checked too.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.count
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.activity.LegacyTestSupport.tapItem
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The older interest screens: choosing interests, the bucket page, the interests-then-sign-in page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyInterestsTest {
    @Test
    fun categoriesThenSubCategoriesAreSaved() {
        signIn("sara@example.com", "sara12345")
        val screen = Robolectric.buildActivity(ChooseInterestActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The seed data answers with seven categories. count reads the adapter's item count and
        // gives 0 while no adapter is set, so the wait simply keeps polling until the list is
        // filled.
        waitUntil("the categories") { count(list) == 7 }
        tapItem(list, 0) // "Adventure Sports", sorted first: its two sub-categories follow the categories
        waitUntil("the sub-categories") { count(list) == 9 }
        // A second tap on the opened category collapses it again.
        tapItem(list, 0)
        // This is checked without waitUntil, so the collapse must take effect within the looper
        // idle that tapItem runs after the touch.
        assertEquals("a second tap drops them", 7, count(list))
        tapItem(list, 0)
        waitUntil("the sub-categories again") { count(list) == 9 }
        // The nine rows are the 7 categories followed by the 2 sub-categories, so position 8 is
        // the second sub-category of the opened category.
        tapItem(list, 8)
        // selectedSubCatIds is a static on the activity class, so the test reads it directly; a
        // single sub-category tap gives one entry.
        assertEquals(1, ChooseInterestActivity.selectedSubCatIds.size)
        screen.findViewById<TextView>(R.id.btnNext).performClick()
        assertEquals(FeedActivity::class.java.name, nextStarted(screen).component!!.className)
        // Pressing Next stores the interest state "1", the value LegacySplashTest sets to make the
        // splash go straight to the feed.
        assertEquals("1", SessionPrefs.getInterestState(context))
    }

    @Test
    fun anExpiredSessionEndsAtTheWalkthrough() {
        signIn("sara@example.com", "sara12345")
        // The token is replaced with one the backend does not accept, so the screen's first
        // request is refused.
        SessionPrefs.setToken(context, "expired")
        val screen = Robolectric.buildActivity(ChooseInterestActivity::class.java).setup().get()
        assertEquals(WalkthroughActivity::class.java.name, nextStarted(screen).component!!.className)
        // The login state goes back to "0", the same value logout leaves behind.
        assertEquals("0", SessionPrefs.getLoginState(context))
    }

    @Test
    fun theBucketPageLeadsToInterestsThenSignIn() {
        signIn("riya@example.com", "riya12345")
        val bucket = Robolectric.buildActivity(InterBucketActivity::class.java).setup().get()
        // The bucket page fills its fields from the server answer, so the test waits on the title
        // text instead of asserting right after setup.
        waitUntil("the bucket") { bucket.findViewById<TextView>(R.id.bucket_name_text).text.toString() == "Scuba diving in the Andamans" }
        assertEquals("2 Bucketlisters", bucket.findViewById<TextView>(R.id.bucket_lister_text).text.toString())
        bucket.findViewById<TextView>(R.id.next_text).performClick()
        val next = nextStarted(bucket)
        assertEquals(InterestThingsActivity::class.java.name, next.component!!.className)
        // The interests screen is built from the exact intent the bucket page started, so any
        // extras it passed reach it.
        val things = Robolectric.buildActivity(InterestThingsActivity::class.java, next).setup().get()
        things.findViewById<TextView>(R.id.btnSubmit).performClick()
        assertEquals(SignActivity::class.java.name, nextStarted(things).component!!.className)
    }
}
