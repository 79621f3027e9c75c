/*
 * Tests the email sign-in path. The email step (event 6) takes the address, an existing account
 * goes on to the password screen, and a correct password stores the server's user in the
 * repository. submit types into et_detail and presses btnLogin, the field and button these screens
 * share. A wrong password shows the password error and hides the loader, and a malformed address
 * keeps the email screen current. The forgot-password screen shows a success toast for a known
 * address and an error toast for an unknown one. setUp saves a null user so each test starts
 * signed out.
 */
package com.sybenor.bucketlist.login.EmailLogin

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.forgotPassword.ForgotPasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Email sign-in: the email step (6), the password of an existing account (7), and a forgotten password (54). */
@RunWith(RobolectricTestRunner::class)
class EmailLoginTest {
    /**
     * A getter, so each use fetches the repository for the application of the running test.
     */
    private val repository get() = Repository.getInstance(AppRig.app)

    @Before
    fun setUp() {
        AppRig.start()
        repository.saveUser(null)
    }

    private fun submit(screen: Fragment, text: String) {
        screen.requireView().findViewById<EditText>(R.id.et_detail).setText(text)
        screen.requireView().findViewById<View>(R.id.btnLogin).performClick()
    }

    /** The email step with [email] entered; for an existing account it leads to the password step. */
    private fun enterEmail(main: MainActivity, email: String) {
        AppRig.send(main, 6)
        submit(main.currentFragment!!, email)
    }

    @Test
    fun anExistingEmailAndItsPasswordSignIn() {
        val main: MainActivity = AppRig.launch()
        enterEmail(main, "asha@example.com")
        // The switch to the password screen does not happen within the click, so the test polls
        // for it before submitting the password.
        assertTrue(AppRig.waitUntil { main.currentFragment is EmailLoginFragment })
        submit(main.currentFragment!!, "asha1234")
        assertTrue(AppRig.waitUntil { repository.isLoggedIn })
        assertEquals("Asha Rao", repository.getCurrentUser()!!.displayName)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndKeepsYouSignedOut() {
        val main: MainActivity = AppRig.launch()
        enterEmail(main, "asha@example.com")
        assertTrue(AppRig.waitUntil { main.currentFragment is EmailLoginFragment })
        val screen = main.currentFragment!!
        submit(screen, "asha4321")
        val error = screen.requireView().findViewById<View>(R.id.tvPasswordOtpError)
        // The error appears only once the failed attempt comes back, so its visibility is polled
        // rather than checked at once.
        assertTrue(AppRig.waitUntil { error.visibility == View.VISIBLE })
        assertFalse(repository.isLoggedIn)
        assertNotEquals(View.VISIBLE, main.findViewById<View>(R.id.v_bg).visibility) // the loader is gone
    }

    @Test
    fun aMalformedEmailIsRefusedWithoutARequest() {
        val main: MainActivity = AppRig.launch()
        enterEmail(main, "asha@example")
        // Checked at once with no wait: the address has no dot after the @, the email step stays
        // current and its error view is visible.
        assertTrue(main.currentFragment is EnterEmailFragment)
        assertEquals(View.VISIBLE, main.currentFragment!!.requireView().findViewById<View>(R.id.tvEnterEmailNumberError).visibility)
    }

    @Test
    fun aForgottenPasswordGetsALinkForAKnownEmailOnly() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 6)
        main.currentFragment!!.requireView().findViewById<View>(R.id.tvForgetPass).performClick()
        AppRig.idle()
        val screen = main.currentFragment as ForgotPasswordFragment
        submit(screen, "asha@example.com")
        // The same screen takes both addresses. Each wait matches only the latest toast's text, so
        // the second check cannot pass on the first toast.
        assertTrue(AppRig.waitUntil { ShadowToast.getTextOfLatestToast() == "Email Sent Successfully" })
        submit(screen, "nobody@example.com")
        assertTrue(AppRig.waitUntil { ShadowToast.getTextOfLatestToast() == "Email Error" })
    }
}
