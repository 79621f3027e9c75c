/*
 * Tests the login bottom sheet opened by event 129 with a pair of source strings, and the Google
 * and Truecaller paths. AppRig.enterCode drives the sheet through a phone number and its code. For
 * a number the server knows, the repository ends up holding the server's user. For an unknown
 * number the app moves to the name step, signed out, with the number and sign-up type 1 on its
 * user. Google is answered through the activity result for request 118 with a parcelled account,
 * and Truecaller through the activity's callback with a shared profile. setUp saves a null user so
 * every test starts signed out.
 */
package com.sybenor.bucketlist.login

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.SignUp.EnterNameFragment
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.truecaller.android.sdk.TrueProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The login sheet of gated actions (129): phone sign-in with the code, a new number on to sign-up, Google and Truecaller. */
@RunWith(RobolectricTestRunner::class)
class LoginSheetTest {
    private val repository get() = Repository.getInstance(AppRig.app)

    @Before
    fun setUp() {
        AppRig.start()
        repository.saveUser(null)
    }

    private fun openSheet(main: MainActivity): NewLoginBottomSheet {
        AppRig.send(main, 129, listOf("EXPLORE", "MY_PROFILE_CLICK"))
        // The sheet is found by its fragment tag; the cast fails the test if event 129 did not
        // show it.
        return main.supportFragmentManager.findFragmentByTag("LoginBottomSheet") as NewLoginBottomSheet
    }

    @Test
    fun anExistingNumberSignsInWithItsCode() {
        val main: MainActivity = AppRig.launch()
        AppRig.enterCode(openSheet(main), "9800000001")
        // The server's summary is stored and the loader goes off
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == "Asha Rao" })
        assertEquals("u1", repository.getCurrentUser()!!.userId)
        // The loader's backdrop v_bg must stop being visible once sign-in ends, so it is polled as
        // well.
        assertTrue(AppRig.waitUntil { main.findViewById<View>(R.id.v_bg).visibility != View.VISIBLE })
    }

    @Test
    fun signingInFromTheProfileTabOpensTheProfile() {
        val main: MainActivity = AppRig.launch()
        // Choosing this bottom tab while signed out shows the same sheet, which is then found by
        // its tag without sending event 129.
        main.bottomNav!!.selectedItemId = R.id.bottom_bar_request; AppRig.idle()
        AppRig.enterCode(main.supportFragmentManager.findFragmentByTag("LoginBottomSheet") as NewLoginBottomSheet, "9800000001")
        // After sign-in from the tab, the profile fragment must become current.
        assertTrue(AppRig.waitUntil { main.currentFragment is NewProfileFragment })
    }

    @Test
    fun aNewNumberGoesOnToSignUpSignedOut() {
        val main: MainActivity = AppRig.launch()
        AppRig.enterCode(openSheet(main), "9811122233")
        assertTrue(AppRig.waitUntil { main.currentFragment is EnterNameFragment })
        val user = (main.currentFragment as EnterNameFragment).user!!
        assertEquals("9811122233", user.phNumber)
        // The user handed to the name step carries the typed number and sign-up type 1, and no
        // session is stored yet.
        assertEquals(1, user.signUpType)
        assertFalse(repository.isLoggedIn)
    }

    @Test
    fun inputThatIsNoNumberNorEmailShowsTheErrorAndAsksForNoCode() {
        val main: MainActivity = AppRig.launch()
        val sheet = openSheet(main)
        // Counts the PhoneAuthProvider log lines before the attempt; an unchanged count afterwards
        // shows no code was requested for the five-digit input.
        val codes = ShadowLog.getLogsForTag("PhoneAuthProvider").size
        sheet.binding!!.inputField.setText("98000")
        sheet.binding!!.actionButton.performClick()
        AppRig.idle()
        assertEquals(View.VISIBLE, sheet.binding!!.errorText.visibility)
        assertFalse(sheet.isOtpVisible)
        assertEquals(codes, ShadowLog.getLogsForTag("PhoneAuthProvider").size)
    }

    /** Taps Google on the sheet and answers the sign-in screen it starts (118) with [code] and [data]. */
    private fun googleResult(main: MainActivity, code: Int, data: Intent?) {
        // Drains the activities already started for a result, so the next one read is the one the
        // Google button starts.
        while (shadowOf(main).nextStartedActivityForResult != null) {}
        openSheet(main).binding!!.googleButton.performClick()
        AppRig.idle()
        // Reads the request the tap started; if there is none this is null, and reading its
        // requestCode throws and fails the test.
        val google = shadowOf(main).nextStartedActivityForResult
        assertEquals(118, google.requestCode)
        // receiveResult delivers the code and data to the activity as the answer to that started
        // intent.
        shadowOf(main).receiveResult(google.intent, code, data)
    }

    @Test
    fun googleSignsAnExistingAccountIn() {
        val main: MainActivity = AppRig.launch()
        // The account as the sign-in screen parcels it: fields 2 id, 3 ID token, 4 email
        val p = Parcel.obtain()
        val header = SafeParcelWriter.beginObjectHeader(p)
        SafeParcelWriter.writeString(p, 2, "g-asha", false)
        SafeParcelWriter.writeString(p, 3, "google-id-token", false)
        SafeParcelWriter.writeString(p, 4, "asha@example.com", false)
        SafeParcelWriter.finishObjectHeader(p, header)
        // Rewinds the parcel so createFromParcel reads from the header just written.
        p.setDataPosition(0)
        // Answers the sign-in request with RESULT_OK, a success status and the parcelled account,
        // under the googleSignInStatus and googleSignInAccount extras.
        googleResult(main, Activity.RESULT_OK, Intent().putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
            .putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(p)))
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == "Asha Rao" })
    }

    @Test
    fun truecallerSignsAnExistingNumberIn() {
        val main: MainActivity = AppRig.launch()
        // The activity's callback is called directly with a shared profile. The +91 number must
        // resolve to the same user u1 that the phone sign-in test gets for its number.
        main.trueCallback.onSuccessProfileShared(TrueProfile().apply {
            phoneNumber = "+919800000001"; countryCode = "IN"; firstName = "Asha"; lastName = "R"; payload = "tc-payload"; accessToken = "tc-token"
        })
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == "Asha Rao" })
        assertEquals("u1", repository.getCurrentUser()!!.userId)
    }

    @Test
    fun googleAndTruecallerFailOfflineAndLeaveTheUserSignedOut() {
        val main: MainActivity = AppRig.launch()
        // A cancelled result with no data must leave no session stored.
        googleResult(main, Activity.RESULT_CANCELED, null)
        assertFalse(repository.isLoggedIn)
        // Truecaller is not installed here: the phone-number hint picker opens instead
        val before = shadowOf(main).lastIntentSenderRequest
        AppRig.send(main, 330)
        // assertNotSame compares identity, so any new intent-sender request recorded after event
        // 330 passes, even one with equal fields.
        assertNotSame(before, shadowOf(main).lastIntentSenderRequest)
    }
}
