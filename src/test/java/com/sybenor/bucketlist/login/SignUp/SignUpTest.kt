/*
 * Tests the sign-up flows. A new email on the email step (event 6) or on the login sheet leads to
 * the password screen. passwordNameAndPicture then submits a password, a name and the second
 * default picture, and waits until the repository holds the new user. Other tests open the
 * password (5), name (3) and picture (4) screens directly with a ServerUser. They check that a
 * seven-character password and a blank name are refused, and that a gallery pick with no file path
 * still marks an image as picked. The last test checks that a default picture tapped after a
 * gallery pick is the one signed up with.
 */
package com.sybenor.bucketlist.login.SignUp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.EmailLogin.CreatePasswordFragment
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.models.server.ServerUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/** Sign-up: a new email sets a password (5), a name (3) and a picture (4), then the server makes the account. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val repository get() = Repository.getInstance(AppRig.app)

    @Before
    fun setUp() {
        AppRig.start()
        repository.saveUser(null)
    }

    private fun submit(screen: Fragment, text: String, button: Int = R.id.btnLogin) {
        screen.requireView().findViewById<EditText>(R.id.et_detail).setText(text)
        screen.requireView().findViewById<View>(button).performClick()
        // Each submit idles the main looper, so navigation posted by the click has run before the
        // next screen is read.
        AppRig.idle()
    }

    /** The sign-up steps after the email: password, name, the second default picture; then signed in as [name]. */
    private fun passwordNameAndPicture(main: MainActivity, password: String, name: String) {
        // The password screen is submitted with btnSignUp, where the name step uses the default
        // btnLogin.
        submit(main.currentFragment!!, password, R.id.btnSignUp)
        submit(main.currentFragment as EnterNameFragment, name)
        val pictures = main.currentFragment as EnterProPicFragment
        // The default pictures arrive later, so iv2 is tapped only after dummyImages is set.
        assertTrue(AppRig.waitUntil { pictures.dummyImages != null })
        pictures.requireView().findViewById<View>(R.id.iv2).performClick()
        pictures.requireView().findViewById<View>(R.id.btnLogin).performClick()
        // Signed in with the server's summary of the new account
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == name })
    }

    @Test
    fun aNewEmailSignsUpWithPasswordNameAndADefaultPicture() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 6)
        submit(main.currentFragment!!, "nina@example.com")
        assertTrue(AppRig.waitUntil { main.currentFragment is CreatePasswordFragment })
        passwordNameAndPicture(main, "nina12345", "Nina Das")
        // The second default picture was tapped, so the stored picture URL ends with the second
        // avatar's file name.
        assertTrue(repository.getCurrentUser()!!.propicUrl!!.endsWith("avatar-2-on.png"))
    }

    @Test
    fun anEmailSignUpOnTheLoginSheetKeepsTheEmailAndThePassword() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 129, listOf("EXPLORE", "CLICK_PROFILE"))
        val sheet = main.supportFragmentManager.findFragmentByTag("LoginBottomSheet") as NewLoginBottomSheet
        sheet.binding!!.inputField.setText("ravi@example.com")
        sheet.binding!!.actionButton.performClick()
        // Typing an email on the sheet sets isEmailSignUp; the test waits for that flag before the
        // number-and-code step.
        assertTrue(AppRig.waitUntil { sheet.isEmailSignUp })
        // Then the number to verify and its code
        AppRig.enterCode(sheet, "9811122244")
        assertTrue(AppRig.waitUntil { main.currentFragment is CreatePasswordFragment })
        passwordNameAndPicture(main, "ravi12345", "Ravi Sen")
        // The new account signs in with its email and chosen password
        assertEquals("Ravi Sen", AppRig.signIn("ravi@example.com", "ravi12345").displayName)
    }

    @Test
    fun aShortPasswordOrABlankNameDoesNotGoOn() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 5, ServerUser())
        // nina123 has seven characters, and the password screen stays current after submitting it.
        submit(main.currentFragment!!, "nina123", R.id.btnSignUp)
        assertTrue(main.currentFragment is CreatePasswordFragment)
        AppRig.send(main, 3, ServerUser())
        val name = main.currentFragment as EnterNameFragment
        // Three spaces count as a blank name, so the name screen stays current and shows its
        // error.
        submit(name, "   ")
        assertTrue(main.currentFragment is EnterNameFragment)
        assertEquals(View.VISIBLE, name.requireView().findViewById<View>(R.id.tvEnterEmailNumberError).visibility)
    }

    @Test
    fun aGalleryPictureWhoseAppGivesNoFilePathLeavesTheScreenStanding() {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 4, ServerUser())
        val pictures = main.currentFragment as EnterProPicFragment
        // A photos app that serves the picture but answers no query for its file path
        val picked = Uri.parse("content://com.example.photos/picture/7")
        // Only an input stream, an empty one, is registered for the URI, so the screen can open it
        // but finds no file path for it.
        shadowOf(pictures.requireContext().contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArray(0)))
        // The result is handed to the screen directly with request code 0 and the URI as data; the
        // screen must mark an image picked while picturePath stays null.
        pictures.onActivityResult(0, Activity.RESULT_OK, Intent().setData(picked))
        assertTrue(pictures.hasPickedImage)
        assertNull(pictures.picturePath)
    }

    @Test
    fun aDefaultPictureTappedAfterAGalleryPictureIsTheOneSignedUpWith() {
        val main: MainActivity = AppRig.launch()
        // The ServerUser already carries the email, password and name, so the picture step alone
        // can finish sign-up.
        AppRig.send(main, 4, ServerUser().apply { email = "mira@example.com"; password = "mira12345"; displayName = "Mira Roy" })
        val pictures = main.currentFragment as EnterProPicFragment
        assertTrue(AppRig.waitUntil { pictures.dummyImages != null })
        val picked = Uri.parse("content://com.example.photos/picture/8")
        shadowOf(pictures.requireContext().contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArray(0)))
        pictures.onActivityResult(0, Activity.RESULT_OK, Intent().setData(picked))
        // then the first default, the one shown before the gallery pick
        pictures.requireView().findViewById<View>(R.id.iv1).performClick()
        pictures.requireView().findViewById<View>(R.id.btnLogin).performClick()
        assertTrue(AppRig.waitUntil { repository.getCurrentUser()?.displayName == "Mira Roy" })
        // iv1, tapped after the gallery pick, wins, so the stored picture URL ends with the first
        // avatar's file name.
        assertTrue(repository.getCurrentUser()!!.propicUrl!!.endsWith("avatar-1-on.png"))
    }
}
