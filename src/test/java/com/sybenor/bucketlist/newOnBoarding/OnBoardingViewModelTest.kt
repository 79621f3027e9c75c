/*
 * Tests OnBoardingViewModel directly against the sign-in backend, which is started once for the
 * class. Each test gives the Robolectric app a fixed ANDROID_ID, creates the Repository singleton
 * and then builds the ViewModel. It starts a call and polls with settle until the LiveData it
 * watches is set. The first test checks the order of the section types and that known ids are
 * accepted; the second checks that an unknown id makes submitResult false.
 */
package com.sybenor.bucketlist.newOnBoarding

import android.app.Application
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.login.SigninBackend
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Onboarding's sections come from the server, and only known options are accepted. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingViewModelTest {

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() = SigninBackend.ensure()
    }

    /**
     * Polls for up to 10 s. Each round runs the queued main-looper tasks so posted LiveData values
     * arrive, then sleeps 20 ms for background work. On timeout it returns without failing, and
     * the assertion that follows reports the failure.
     */
    private fun settle(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun viewModel(): OnBoardingViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Sets a fixed device id before the Repository is created, so any code that reads
        // ANDROID_ID sees the same value in every test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "test-device")
        // getInstance(app) must run first because the ViewModel is built with no arguments.
        Repository.getInstance(app)
        return OnBoardingViewModel()
    }

    @Test
    fun theSectionsLoadInPageOrderAndAChoiceOfKnownOptionsIsAccepted() {
        val vm = viewModel()
        vm.getOnBoardingData()
        settle { vm.loadSuccess.value == true }
        assertEquals(listOf("gender", "age", "languages", "videoCategory"), vm.onBoardingData.map { it.type })

        // Ids 1, 12 and 200 are known options; languages is left empty and the submit is still
        // accepted.
        vm.genderIds.add(1)
        vm.ageIds.add(12)
        vm.videoCategoryIds.add(200)
        vm.submitSelectedOptions()
        // submitResult stays null until the reply arrives, so waiting on != null covers both
        // acceptance and refusal.
        settle { vm.submitResult.value != null }
        assertEquals(true, vm.submitResult.value)
    }

    @Test
    fun anUnknownOptionIsNotAccepted() {
        val vm = viewModel()
        // No getOnBoardingData call comes first: a submit is sent even when no sections are
        // loaded.
        vm.genderIds.add(99)
        vm.submitSelectedOptions()
        // The refusal's code is not 200
        settle { vm.submitResult.value != null }
        assertEquals(false, vm.submitResult.value)
    }
}
