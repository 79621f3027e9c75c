/*
 * Drives each older account screen through Robolectric by typing into its fields and clicking its
 * buttons, with the calls sent to the server started by startBackend. Each test then checks the
 * SessionPrefs values and which activity the screen started next. Sign-in and sign-up are joined
 * by the email check, which sends a known address to the password step and an unknown one to
 * SignUp2Activity. The password test changes a shared account's password and then restores it, so
 * later sign-ins with the old password keep working.
 */
package com.sybenor.bucketlist.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.sybenor.bucketlist.activity.LegacyTestSupport.context
import com.sybenor.bucketlist.activity.LegacyTestSupport.nextStarted
import com.sybenor.bucketlist.activity.LegacyTestSupport.server
import com.sybenor.bucketlist.activity.LegacyTestSupport.signIn
import com.sybenor.bucketlist.activity.LegacyTestSupport.waitUntil
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.api.ApiClient
import com.sybenor.bucketlist.prefs.SessionPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The older account screens: email check, sign-in, sign-up, and the password forms. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LegacyAccountTest {
    @Before
    fun startBackend() {
        // The value is discarded; only the side effect of reading the property is needed, before
        // any screen calls the server.
        server
        // Each test starts from a cleared session, so the login, user and interest values it
        // checks come only from its own steps.
        SessionPrefs.clearSession(context)
    }

    @Test
    fun signInChecksTheEmailThenThePassword() {
        val screen = Robolectric.buildActivity(Sign2Activity::class.java).setup().get()
        screen.findViewById<EditText>(R.id.email).setText("riya@example.com")
        screen.findViewById<View>(R.id.sign_in_continue).performClick()
        // A known address shows the password panel on the same screen instead of starting another
        // activity.
        waitUntil("the password step") { screen.findViewById<View>(R.id.sign_email_2).visibility == View.VISIBLE }

        val password = screen.findViewById<EditText>(R.id.password)
        password.setText("wrong-one")
        screen.findViewById<View>(R.id.sign_in).performClick()
        waitUntil("the wrong-password hint") { screen.findViewById<View>(R.id.incorrect_password).visibility == View.VISIBLE }
        // A refused password shows the hint and leaves the login state unchanged.
        assertEquals("0", SessionPrefs.getLoginState(context))

        password.setText("riya12345")
        screen.findViewById<View>(R.id.sign_in).performClick()
        assertEquals(FeedActivity::class.java.name, nextStarted(screen).component!!.className)
        assertEquals("1", SessionPrefs.getLoginState(context))
        assertEquals("L1", SessionPrefs.getUserId(context))
        // An existing account comes back with interest state "1" and goes to the feed; a fresh
        // sign-up gets "0" and goes to the interest picker.
        assertEquals("1", SessionPrefs.getInterestState(context))
    }

    @Test
    fun aNewEmailSignsUpAndGoesToInterests() {
        // The nanoTime suffix makes the address new on every run, so the check takes the sign-up
        // branch and not the password step.
        val email = "new${System.nanoTime()}@example.com"
        val check = Robolectric.buildActivity(Sign2Activity::class.java).setup().get()
        check.findViewById<EditText>(R.id.email).setText(email)
        check.findViewById<View>(R.id.sign_in_continue).performClick()
        val signUpIntent = nextStarted(check)
        assertEquals(SignUp2Activity::class.java.name, signUpIntent.component!!.className)

        val signUp = Robolectric.buildActivity(SignUp2Activity::class.java, signUpIntent).setup().get()
        signUp.findViewById<EditText>(R.id.full_name).setText("Nina Roy")
        signUp.findViewById<View>(R.id.continue_btn).performClick()
        signUp.findViewById<EditText>(R.id.passwd).setText("nina12345")
        signUp.findViewById<View>(R.id.continue_btn_passwd).performClick()
        // The name and password steps have each been accepted, which opens the third panel for the
        // date of birth.
        assertEquals(View.VISIBLE, signUp.findViewById<View>(R.id.signup_lini_3).visibility)

        // Under 13 is refused; an adult date is taken.
        val thisYear = Calendar.getInstance().get(Calendar.YEAR)
        // Month is zero-based, as in DatePickerDialog. Here 0 is January, so the child turns five
        // on the first day of this year.
        signUp.dateSetListener.onDateSet(null, thisYear - 5, 0, 1)
        assertNull(signUp.dateOfBirth)
        signUp.dateSetListener.onDateSet(null, 1990, 4, 9)
        // Month 4 is stored as "05", one more than the picker's index and zero-padded.
        assertEquals("1990-05-09", signUp.dateOfBirth)

        signUp.findViewById<View>(R.id.continue_btn_dob).performClick()
        assertEquals(ChooseInterestActivity::class.java.name, nextStarted(signUp).component!!.className)
        assertEquals("1", SessionPrefs.getLoginState(context))
        assertEquals("0", SessionPrefs.getInterestState(context))
        assertEquals("Nina Roy", SessionPrefs.getName(context))
    }

    @Test
    fun signUpWithAnEmailInUseStaysOpenForARetry() {
        // The address is passed as the "email" extra, the same way the email check hands it on. It
        // belongs to the account the sign-in test uses, so the server refuses it.
        val signUp = Robolectric.buildActivity(SignUp2Activity::class.java,
            Intent(context, SignUp2Activity::class.java).putExtra("email", "riya@example.com")).setup().get()
        signUp.findViewById<EditText>(R.id.full_name).setText("Riya K")
        signUp.findViewById<View>(R.id.continue_btn).performClick()
        signUp.findViewById<EditText>(R.id.passwd).setText("riya99999")
        signUp.findViewById<View>(R.id.continue_btn_passwd).performClick()
        signUp.dateSetListener.onDateSet(null, 1990, 4, 9)
        signUp.findViewById<View>(R.id.continue_btn_dob).performClick()
        // The refusal has no mark this run can wait on, so the screen is watched for 3 s.
        val end = System.currentTimeMillis() + 3000
        // Idles the main looper every 20 ms of real time, so a reply arriving within the 3 s is
        // handled. The loop ends early if the screen starts finishing.
        while (!signUp.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("the screen stays open with what was entered", !signUp.isFinishing)
    }

    @Test
    fun passwordFormsChangeAndRecover() {
        signIn("sara@example.com", "sara12345")
        // Page "2" opens the change form with current, new and confirm fields; page "1" (below)
        // opens the forgotten-password form.
        val change = Robolectric.buildActivity(SetPasswordActivity::class.java, Intent(context, SetPasswordActivity::class.java).putExtra("page", "2")).setup().get()
        change.findViewById<EditText>(R.id.curr_passwd).setText("not-it")
        change.findViewById<EditText>(R.id.passwd).setText("sara67890")
        change.findViewById<EditText>(R.id.conf_passwd).setText("sara67890")
        change.findViewById<View>(R.id.submit_btn).performClick()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == "The current password is incorrect" }
        assertTrue(!change.isFinishing)

        change.findViewById<EditText>(R.id.curr_passwd).setText("sara12345")
        change.findViewById<View>(R.id.submit_btn).performClick()
        waitUntil("the change") { change.isFinishing }
        // Signing in with the new password shows that the change reached the server. The returned
        // key is then used to authorise the next call.
        val key = signIn("sara@example.com", "sara67890")
        // Puts the old password back, because other tests sign this account in with it.
        ApiClient.getInstance(context).api.changePassword(mapOf("opass" to "sara67890", "npass" to "sara12345"), key,
            SessionPrefs.getToken(context)).execute()

        val forgot = Robolectric.buildActivity(SetPasswordActivity::class.java, Intent(context, SetPasswordActivity::class.java).putExtra("page", "1")).setup().get()
        forgot.findViewById<EditText>(R.id.email).setText("arjun@example.com")
        forgot.findViewById<View>(R.id.submit_btn_forgot).performClick()
        waitUntil("the reset answer") { ShadowToast.getTextOfLatestToast() == "A link to set a new password was sent to arjun@example.com" }
    }
}
