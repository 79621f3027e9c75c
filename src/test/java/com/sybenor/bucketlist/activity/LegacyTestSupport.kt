package com.sybenor.bucketlist.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.sybenor.bucketlist.api.ApiClient
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/** Test helpers of the older screens: one backend stand-in for the run, sign-in, waiting on answers. */
object LegacyTestSupport {
    /** Started once; the older client keeps the URL it was first built with. */
    val server: BackendServer by lazy {
        BackendServer.start(0).also { System.setProperty("backend.url", it.url()) }
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** Signs a seed user in through the older client and stores the session as the screens do. */
    fun signIn(email: String, password: String): String {
        server
        SessionPrefs.clearSession(context)
        val body = ApiClient.getInstance(context).service.login(mapOf("email" to email, "password" to password)).execute().body()!!
        val result = body.getAsJsonObject("result")
        SessionPrefs.setToken(context, result.get("token").asString)
        SessionPrefs.setUserId(context, result.get("key").asString)
        SessionPrefs.setUsername(context, result.get("username").asString)
        SessionPrefs.setName(context, result.get("name").asString)
        SessionPrefs.setLoginState(context, "1")
        return result.get("key").asString
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads). */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** Lays the list out and taps (touch down and up) the item at the position. */
    fun tapItem(list: androidx.recyclerview.widget.RecyclerView, position: Int) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(20000 + position, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000 + position)
        val item = list.layoutManager!!.findViewByPosition(position)!!
        val x = (item.left + item.right) / 2f
        val y = (item.top + item.bottom) / 2f
        val now = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun count(list: androidx.recyclerview.widget.RecyclerView) = list.adapter?.itemCount ?: 0

    /** Waits for the activity to start another screen and returns that intent. */
    fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        waitUntil("a screen to start") { next = shadowOf(from).nextStartedActivity; next != null }
        return next!!
    }
}
