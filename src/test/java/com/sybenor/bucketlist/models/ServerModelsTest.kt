/*
 * Reads AuthResponse JSON through a Moshi adapter built with no added factories, under a plain
 * Application. A full login answer maps isCreditClaimed onto creditClaimed and skips the unknown
 * extra field. An answer without token is refused with JsonDataException. The first test also
 * checks that the app's string resources load.
 */
package com.sybenor.bucketlist.models

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.AuthResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Server answers read through the first commit's Moshi adapters, with the app's resources loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerModelsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own adapter.
     */
    private val adapter = Moshi.Builder().build().adapter(AuthResponse::class.java)

    @Test
    fun loginAnswerIsReadThroughTheGeneratedAdapter() {
        // The extra field is not in the model, and reading must still succeed.
        val answer = adapter.fromJson("""{"data":{"newUser":false,"isCreditClaimed":true,"userId":"u1","token":"t1","extra":1}}""")!!
        assertEquals("u1", answer.data!!.userId)
        assertTrue(answer.data!!.creditClaimed)
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("Sybenor", app.getString(R.string.app_name))
    }

    @Test
    fun aMissingRequiredFieldIsRefused() {
        assertThrows(JsonDataException::class.java) {
            // Without token, the adapter throws JsonDataException rather than returning an answer
            // with fields missing.
            adapter.fromJson("""{"data":{"newUser":false,"isCreditClaimed":true,"userId":"u1"}}""")
        }
    }
}
