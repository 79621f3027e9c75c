/*
 * Exercises the older feedback, terms and media screens and the Firebase messaging service under
 * Robolectric. The feedback and push tests touch LegacyTestSupport.server only to start the
 * backend lazily and set the backend.url property before any client is built. Notifications are
 * read back through Robolectric's shadow NotificationManager. The PendingIntent of the one that is
 * shown is then unwrapped to check which screen a tap would open and with which extras.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.firebase.messaging.RemoteMessage
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.Video
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.server
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.firebaseService.MyFirebaseMessagingService
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older feedback, privacy/terms and media screens, and the older push handler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyOtherTest {
    @Test
    fun feedbackIsSentOnlyWhenComplete() {
        // Evaluating the lazy server property starts the backend once per run and records its URL
        // before FeedbackActivity builds its client.
        server
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val submit = feedback.findViewById<View>(R.id.submit)
        feedback.findViewById<EditText>(R.id.full_name).setText("Riya")
        feedback.findViewById<EditText>(R.id.email).setText("not-an-email")
        feedback.findViewById<EditText>(R.id.tell_us).setText("Love it")
        // Every field has text, but the email is not a valid address, so the submit button must
        // stay disabled.
        assertFalse(submit.isEnabled)
        feedback.findViewById<EditText>(R.id.email).setText("riya@example.com")
        submit.performClick()
        // The activity finishes only after the server has answered the feedback request, hence the
        // wait on isFinishing.
        waitUntil("the feedback sent") { feedback.isFinishing }
    }

    @Test
    fun staticAndMediaPages() {
        // The "page" extra "0" selects the terms section and hides the privacy section.
        val terms = Robolectric.buildActivity(OthersActivity::class.java, Intent(context, OthersActivity::class.java).putExtra("page", "0")).setup().get()
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.terms_lini).visibility)
        assertEquals(View.GONE, terms.findViewById<View>(R.id.privacy_lini).visibility)

        // A "media" value of "1" with an image URL shows the ImageView and hides the video player
        // view.
        val image = Robolectric.buildActivity(Video::class.java, Intent(context, Video::class.java)
            .putExtra("media", "1").putExtra("media_url", "p1.jpg")).setup().get()
        assertEquals(View.VISIBLE, image.findViewById<View>(R.id.imageView).visibility)
        assertEquals(View.GONE, image.findViewById<View>(R.id.playerview).visibility)
    }

    @Test
    fun aPushIsShownAndOpensTheOlderSplash() {
        server
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // onNewToken stores the device token in SessionPrefs, where the assert reads it back.
        service.onNewToken("device-1")
        assertEquals("device-1", SessionPrefs.getDeviceToken(context))

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This message carries an empty title, so it is dropped and the shadow manager records no
        // notification.
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("title" to "", "body" to "x", "pid" to "P1",
            "bid" to "11498825666391", "ntype" to "1", "cid" to "")).build())
        assertEquals("a push without a title is not shown", 0, shadowOf(manager).allNotifications.size)
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("title" to "Arjun", "body" to "liked your post",
            "pid" to "P1", "bid" to "11498825666391", "ntype" to "1", "cid" to "")).build())
        // single() also asserts that exactly one notification exists after the titled message.
        val shown = shadowOf(manager).allNotifications.single()
        // savedIntent unwraps the PendingIntent into the Intent it would launch.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals("P1", opens.getStringExtra("pid"))
        // The "pushnotification" extra "yes" is what marks the splash launch as a tapped push in
        // LegacySplashTest.
        assertEquals("yes", opens.getStringExtra("pushnotification"))
    }
}
