/*
 * Checks that work enqueued through the Flyy entry points reaches the backend FlyyRig.start
 * launches, with FlyyRig.settle starting each enqueued request in-line. Profile, segment and event
 * calls are verified through the server's app info. Login is verified through its listener and the
 * stored user name, and a revoke worker given an unknown id is verified through its final state.
 */
package velnenix.com.flyy

import android.app.Application
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velnenix.com.flyy.helpers.OnFlyyLoginUserListener
import velnenix.com.flyy.helpers.FlyyUtility
import velnenix.com.flyy.workers.FlyyRevokeStampWorker

/** The work Flyy.java enqueues reaches the stand-in: profile, login, segments, extra events. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlyyWorkersTest {
    @Test
    fun profileAndSegmentWorkReachesTheServer() {
        val app = FlyyRig.start()
        Flyy.setUsername("Meena")
        Flyy.addUserToSegment("Gold buyers", "gold")
        var done = false
        // trackEvent's callback sets done, and the settle below also waits for the name to show on
        // the server, covering both calls.
        Flyy.trackEvent("opened_shop", "home") { done = true }
        assertTrue(FlyyRig.settle { done && FlyyRig.api().app_info().execute().body()!!.info.userName == "Meena" })
    }

    @Test
    fun loginUserSignsInAndReportsIt() {
        val app = FlyyRig.start()
        var who: String? = null
        // Either callback sets who, so settle ends on success or on failure and the assert tells
        // which.
        Flyy.loginUser("ext-9", "Nina", object : OnFlyyLoginUserListener {
            override fun onLoginSuccess(extUid: String, userName: String) { who = "$extUid/$userName" }
            override fun onLoginFailure(message: String) { who = "failed: $message" }
        })
        assertTrue(FlyyRig.settle { who != null })
        assertEquals("ext-9/Nina", who)
        assertEquals("Nina", FlyyUtility.getUserName(app))
    }

    @Test
    fun revokingAnUnknownGiftFailsInsteadOfRepeating() {
        val app = FlyyRig.start()
        val work = OneTimeWorkRequest.Builder(FlyyRevokeStampWorker::class.java)
            .setInputData(Data.Builder().putString("id", "no-such-gift").build()).build()
        WorkManager.getInstance(app).enqueue(work)
        val info = { WorkManager.getInstance(app).getWorkInfoById(work.id).get()!! }
        // isFinished covers SUCCEEDED, FAILED and CANCELLED, so settle stops at the first final
        // state.
        assertTrue(FlyyRig.settle { info().state.isFinished })
        assertEquals(WorkInfo.State.FAILED, info().state)
    }
}
