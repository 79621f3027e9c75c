package com.sybenor.bucketlist.base.like

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The like and wishlist hearts: a tap flips the state and reports it; setting it from code does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LikeButtonTest {
    private val calls = mutableListOf<String>()
    private val button = LikeButton(ApplicationProvider.getApplicationContext(), null).apply {
        setOnLikeListener(object : OnLikeListener {
            override fun onLiked() { calls += "liked" }
            override fun onUnliked() { calls += "unliked" }
        })
    }

    @Test
    fun tapsToggleAndReportEachDirection() {
        button.performClick()
        assertTrue(button.isLiked)
        button.performClick()
        assertFalse(button.isLiked)
        assertEquals(listOf("liked", "unliked"), calls)
    }

    @Test
    fun aListenerUndoingATapLeavesTheStateItSet() {
        // As the screens do for a signed-out user: the tap is taken back inside onLiked.
        button.setOnLikeListener(object : OnLikeListener {
            override fun onLiked() { button.isLiked = false; calls += "liked" }
            override fun onUnliked() { calls += "unliked" }
        })
        button.performClick()
        assertFalse(button.isLiked)
        assertEquals(listOf("liked"), calls)
    }
}
