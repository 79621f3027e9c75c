/*
 * Checks Utility's count, blank-value and cache-age helpers on edge inputs, one static call per
 * assertion, with no state shared between tests.
 */
package com.sybenor.bucketlist.utils

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules behind like and follow counts, blank server values and the category cache's age. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UtilityTest {
    @Test
    fun countsStepByOneAndLeaveNonNumbersAlone() {
        assertEquals("10", Utility.addValues("9"))
        // Zero steps down to -1, so decrementing has no floor at zero.
        assertEquals("-1", Utility.subtractValues("0"))
        // "1.2k" is not a plain integer, so it comes back unchanged instead of failing.
        assertEquals("1.2k", Utility.incrementNumericString("1.2k"))
        assertEquals(null, Utility.decrementNumericString(null))
    }

    @Test
    fun theTextNullAndWhitespaceCountAsEmpty() {
        assertTrue(Utility.isBlankOrNull("null"))
        assertTrue(Utility.isBlankOrNull("  "))
        assertTrue(Utility.isBlankOrNull(null))
        // "0" is a real value and is not treated as blank.
        assertFalse(Utility.isBlankOrNull("0"))
    }

    @Test
    fun aCacheIsStaleFromTwentyFourHoursOrWithoutATime() {
        val hour = 3_600_000L
        // now is taken before each call, so 24 hours back is at least 24 hours old when checked,
        // while 23 hours back still counts as fresh.
        val now = System.currentTimeMillis()
        assertFalse(Utility.isDurationGreater(now - 23 * hour))
        assertTrue(Utility.isDurationGreater(now - 24 * hour))
        assertTrue(Utility.isDurationGreater(null))
    }
}
