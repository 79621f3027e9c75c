/*
 * Tests the number login screen opened by event 2. As it opens, the screen asks for the
 * phone-number hint picker, and the picked credential, delivered as the result for request 108,
 * fills in the number without its country code. Typing a number and pressing resend or the main
 * button requests a code and shows the code field. The code is read back from the
 * PhoneAuthProvider log, and a verified unknown number leads to the name step holding that number.
 * setUp saves a null user first.
 */
package com.sybenor.bucketlist.login.NumberLogin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.google.android.gms.auth.api.credentials.Credential
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.SignUp.EnterNameFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The number login screen (2): the hint picker's number (107/108), and a number verified with its code. */
@RunWith(RobolectricTestRunner::class)
class NumberLoginTest {

    @Before
    fun setUp() {
        AppRig.start()
        Repository.getInstance(AppRig.app).saveUser(null)
    }

    @Test
    fun theHintPickersNumberIsTakenWithoutItsCountryCode() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 2)
        val screen = main.currentFragment as NumberLoginFragment
        // The screen asks for the hint picker (107) as it opens
        assertEquals(108, shadowOf(main).lastIntentSenderRequest.requestCode)
        // The credential is put under the extra key a Credential result is read from, with the
        // full international number as its id.
        val picked = Intent().putExtra("com.google.android.gms.credentials.Credential", Credential.Builder("+919800000001").build())
        // Delivers the picked credential to the activity as an OK result for request 108.
        shadowOf(main).callOnActivityResult(108, Activity.RESULT_OK, picked)
        // +919800000001 loses its +91 prefix and becomes the ten digits 9800000001.
        assertEquals("9800000001", screen.phoneNumber)
    }

    @Test
    fun aNewNumberVerifiedWithItsCodeGoesOnToSignUp() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 2)
        val screen = main.currentFragment as NumberLoginFragment
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.etEmailNumber).setText("9811122244")
        view.findViewById<View>(R.id.tvResend).performClick()
        assertTrue(AppRig.waitUntil { screen.otpShown })
        // The code is the text after the last ": " of the newest PhoneAuthProvider log line, so
        // this test depends on that log format.
        view.findViewById<EditText>(R.id.etPasswordOtp).setText(ShadowLog.getLogsForTag("PhoneAuthProvider").last().msg.substringAfterLast(": "))
        view.findViewById<View>(R.id.btnNumber).performClick()
        assertTrue(AppRig.waitUntil { main.currentFragment is EnterNameFragment })
        assertEquals("9811122244", (main.currentFragment as EnterNameFragment).user!!.phNumber)
    }

    @Test
    fun theMainButtonAsksForTheCodeForTheNumberTyped() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 2)
        val screen = main.currentFragment as NumberLoginFragment
        val view = screen.requireView()
        view.findViewById<EditText>(R.id.etEmailNumber).setText("9811122255")
        view.findViewById<View>(R.id.btnNumber).performClick()
        // otpShown is polled because the code request completes after the click returns; the
        // screen must also keep the typed number.
        assertTrue(AppRig.waitUntil { screen.otpShown })
        assertEquals("9811122255", screen.phoneNumber)
    }
}
