/*
 * Checks Repository calls against a BackendServer that is started once for the class, with its URL
 * put in the backend.url system property. Requests answer on other threads and report back through
 * a SybenorEventListener, which records each event code with its data. await idles the main looper
 * and polls that record. A device id is set before each test, and login signs a user in and then
 * clears the record, so only later events are seen.
 */
package com.sybenor.bucketlist.base

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.ServerCommentModel
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The shared data layer (Repository over ApiRepository) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoryBackendTest {

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() {
            backend = BackendServer.start(0)
            // Set before any Repository request, so the app's requests go to this server.
            System.setProperty("backend.url", backend.url())
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    /**
     * A thread-safe list, since the listener adds to it while await reads it.
     */
    private val events = CopyOnWriteArrayList<Pair<Int, Any?>>()
    private val listener = SybenorEventListener { event, data -> events += event to data }
    private val repository: Repository
        get() = Repository.getInstance(ApplicationProvider.getApplicationContext())

    /** Runs the main looper until an event with this code has come (requests answer on other threads). */
    private fun await(code: Int): Any? {
        // Polls every 20 ms for up to 10,000 ms; on failure, the error lists the codes that did
        // arrive.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.firstOrNull { it.first == code }?.let { return it.second }
            Thread.sleep(20)
        }
        throw AssertionError("no event $code; got ${events.map { it.first }}")
    }

    @Before
    fun deviceId() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The request headers carry the device id when nobody is signed in
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    private fun login() {
        // Clears any stored user, so the login starts from a signed-out state.
        repository.saveUser(null)
        repository.loginEmail(JSONObject().put("email", "asha@example.com").put("password", "asha1234"), listener)
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName != null })
        events.clear()
    }

    @Test
    fun emailLoginStoresTheSessionThatRepositoryReadsBack() {
        repository.saveUser(null)
        repository.loginEmail(JSONObject().put("email", "asha@example.com").put("password", "asha1234"), listener)

        // The server's summary of the user is stored
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == "Asha Rao" })
        // The stored user carries the server's id u1, and a session token is kept.
        assertEquals("u1", repository.getCurrentUser()?.userId)
        assertEquals(true, repository.isLoggedIn)
        assertNotNull(repository.getSessionToken())
    }

    @Test
    fun commentsOfAPostComeFromTheStandInsData() {
        repository.getComments("f1", 0, 10, listener)

        @Suppress("UNCHECKED_CAST")
        val comments = await(151) as List<ServerCommentModel>
        // The texts come in the order the server returns them for post f1.
        assertEquals(listOf("Great routine!", "Which moisturiser do you use?"), comments.map { it.text })
    }

    @Test
    fun aRefusedFollowReachesTheErrorEvent() {
        login()
        repository.followUser("nobody", true, listener)

        assertEquals(
            ApplicationProvider.getApplicationContext<Context>().getString(R.string.error_generic),
            await(131)
        )
        // The refusal brings the generic error string on code 131, and no event with code 150
        // arrives.
        assertEquals(null, events.firstOrNull { it.first == 150 })
    }
}
