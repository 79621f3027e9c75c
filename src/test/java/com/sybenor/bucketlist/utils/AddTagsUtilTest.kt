/*
 * Builds an AddTagsUtil over a 1000-by-800 image view inside a ConstraintLayout, records every
 * event its listener receives, and checks that positions given in pixels come out as percent of
 * the image size. JUnit builds a new instance for each test, so every test starts with fresh
 * fields and an empty events list.
 */
package com.sybenor.bucketlist.utils

import android.app.Application
import android.view.View
import androidx.appcompat.R as AppCompatR
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.TagsSummary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Tags on a post's image: positions are kept in percent of the image, and touches are reported so. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddTagsUtilTest {
    private val context = ApplicationProvider.getApplicationContext<Application>().apply { setTheme(AppCompatR.style.Theme_AppCompat) }
    private val container = ConstraintLayout(context)
    /**
     * layout sets the image's size directly, without a layout pass, giving the 1000 by 800 that
     * the percents are taken from.
     */
    private val image = View(context).apply { id = View.generateViewId(); layout(0, 0, 1000, 800) }
    private val events = mutableListOf<Pair<Int, Any?>>()
    private val util = AddTagsUtil(context, container, image, object : SybenorEventListener {
        override fun onEvent(eventType: Int, data: Any?) { events += eventType to data }
    })

    @Test
    fun aTagInPixelsIsRewrittenInPercentAndItsLabelSideFollowsIt() {
        val tag = TagsSummary(tagName = "Brand", x = 750.0, y = 200.0)
        val label = util.addDisplayTag(tag)
        // 750 out of 1000 wide is 75 and 200 out of 800 high is 25; the same tag object passed in
        // is the one changed.
        assertEquals(75.0, tag.x, 0.0)
        assertEquals(25.0, tag.y, 0.0)
        // Right of the middle: the label that ends at the tag.
        assertEquals("Brand", label.findViewById<android.widget.TextView>(R.id.tvNewBrandNameLeft).text.toString())
    }

    @Test
    fun aTouchIsReportedInPercent() {
        util.addTagAt(250.0, 600.0)
        // 250 out of 1000 is 25 and 600 out of 800 is 75; single() also requires that exactly one
        // event was sent, with type 202.
        assertEquals(202 to listOf(25.0, 75.0), events.single())
    }
}
