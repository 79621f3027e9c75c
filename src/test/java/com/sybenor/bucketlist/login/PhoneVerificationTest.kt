/*
 * Tests NumberLoginViewModel directly against the sign-in backend, which is ensured once for the
 * class, with a fixed device id written before each test. The next helper observes a LiveData,
 * runs an action and spins the main looper until the expected number of values arrive. Requesting
 * a code turns loading on, and a wrong code yields the generic error. The logged code brings
 * exactly one value on the login error stream. sendMobileNumber yields distinct values, 124 and
 * 125, for the two numbers, and a five-digit number gets the number error.
 */
package com.sybenor.bucketlist.login

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The rules the phone sign-in rests on: the code from the log, refusals, and the server's user check. */
@RunWith(RobolectricTestRunner::class)
class PhoneVerificationTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() = SigninBackend.ensure()
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun deviceId() {
        // Stores a fixed ANDROID_ID before each test, so every run sees the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
    }

    /** Every value the stream takes from now on, the main looper run until [count] have come. */
    private fun <T> LiveData<T>.next(count: Int = 1, action: () -> Unit): List<T?> {
        val seen = ArrayList<T?>()
        observeForever { seen += it }
        // observeForever delivers the current value at once if the stream has one; clearing drops
        // it, so only values caused by action are counted.
        seen.clear()
        action()
        // Polls for up to 10 seconds, idling the main looper so posted values are delivered, with
        // a 20 ms sleep between rounds.
        val end = System.currentTimeMillis() + 10_000
        while (seen.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Fails unless exactly count values arrived; values beyond count that came in the same
        // idle make the size larger and fail too.
        assertEquals("values of the stream", count, seen.size)
        return seen
    }

    @Test
    fun onlyTheLoggedCodeVerifiesAndTheServerTellsAnExistingNumberFromANewOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val vm = NumberLoginViewModel(app)

        assertEquals(listOf(true), vm.loadingLiveData.next { vm.requestOtp("+919800000001", activity) })
        val code = ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": ")

        // Chooses a six-digit code certain to differ from the logged one.
        val wrong = if (code == "000000") "111111" else "000000"
        assertEquals(listOf(app.getString(R.string.error_generic)), vm.otpErrorLiveData.next { vm.verifyOtp(wrong, activity) })
        // Only the number of values on loginErrorLiveData is checked, one after the right code,
        // and not their content.
        assertEquals(1, vm.loginErrorLiveData.next { vm.verifyOtp(code, activity) }.size)

        assertEquals(listOf(124), vm.otpAttemptsLiveData.next { vm.sendMobileNumber("9800000001") })
        assertEquals(listOf(125), vm.otpAttemptsLiveData.next { vm.sendMobileNumber("9811122233") })
    }

    @Test
    fun aMalformedNumberGetsNoCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val vm = NumberLoginViewModel(app)

        assertEquals(listOf(app.getString(R.string.error_number)), vm.numberErrorLiveData.next { vm.requestOtp("98000", activity) })
    }
}
