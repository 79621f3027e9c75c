/*
 * Drives the help flow in Robolectric. openHelpCentre sends event 61 and waits for the FAQ list to
 * match the count in the server's getFaqV2 result. It then fires event 296 on the FAQ screen to
 * reach the help centre and waits for its reasons to match contactUsReasons. Each test picks
 * reason 0, fills the email and issue fields and submits. It then checks the ticket entries in the
 * backend log, the view model's message for a refused ticket, or the upload service and its
 * broadcast for an attached photo. setUp starts the rig and clears any session first.
 */
package com.sybenor.bucketlist.faq

import com.sybenor.bucketlist.AppRig
import com.sybenor.bucketlist.FeedScreens
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Help: the FAQ from the server, contact us opens the help centre, a ticket reaches the server. */
@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {

    @Before
    fun setUp() {
        AppRig.start()
        // Clearing the session keeps a signed-in user from an earlier test from carrying into
        // these tests.
        Repository.getInstance(AppRig.app).clearSession()
    }

    private fun openHelpCentre(): HelpCenterFragment {
        val main: MainActivity = AppRig.launch()
        AppRig.send(main, 61)
        val faq = AppRig.screen(main) as FaqFragment
        val questions = FeedScreens.backendGet("getFaqV2").getAsJsonArray("result").size()
        // settle polls until the adapter holds as many items as the server's FAQ, so the next
        // event acts on a loaded list and not an empty one.
        assertTrue(FeedScreens.settle { faq.mFaqAdapter.itemCount == questions })
        faq.onEvent(296, null)
        AppRig.idle()
        val help = AppRig.screen(main) as HelpCenterFragment
        val reasons = FeedScreens.backendGet("contactUsReasons").getAsJsonArray("result").size()
        // The reasons must be loaded before the tests pick index 0; with none loaded,
        // cancelReasons[0] in the first test would throw.
        assertTrue(FeedScreens.settle { help.cancelReasons.size == reasons })
        return help
    }

    /**
     * Filters the backend's request log to entries whose type is ticket. Each call reads the log
     * afresh, so it can be polled inside settle.
     */
    private fun tickets() = AppRig.backend.log().filter { it.get("type").asString == "ticket" }

    @Test
    fun aTicketFromTheHelpCentreReachesTheServer() {
        val help = openHelpCentre()
        help.onEvent(ISTYPE_SHOW_REASONS_DIALOG, 0)
        // Typed into the fields as they are shown
        help.binding!!.emailText.append("asha@example.com")
        help.binding!!.issueText.append("My order has not arrived yet")
        help.binding!!.submitButton.performClick()
        assertTrue(FeedScreens.settle { tickets().any { it.get("description").asString == "My order has not arrived yet" } })
        // The newest ticket's reason must equal the first loaded reason, the one chosen by the
        // reasons-dialog event with index 0.
        assertEquals(help.cancelReasons[0].reason, tickets().last().get("reason").asString)
    }

    @Test
    fun aRefusedTicketReachesTheAppWithItsReason() {
        val help = openHelpCentre()
        val viewModel = help.mViewModel
        help.onEvent(ISTYPE_SHOW_REASONS_DIALOG, 0)
        help.binding!!.emailText.setText("asha@example.com")
        help.binding!!.issueText.setText("Late")
        help.binding!!.submitButton.performClick()
        // The four-character issue "Late" is short of the 10 characters the message asks for. The
        // refusal arrives as the message on helpCenterLiveData, and the next line checks that no
        // ticket entry was logged.
        assertTrue(FeedScreens.settle { viewModel.helpCenterLiveData.value?.message == "Tell us a little more (at least 10 characters)" })
        assertTrue(tickets().isEmpty())
    }

    @Test
    fun aTicketsPhotoUploadsAndItsServiceThenStops() {
        val help = openHelpCentre()
        help.imageFiles.add(File(AppRig.app.cacheDir, "lid.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        help.onEvent(ISTYPE_SHOW_REASONS_DIALOG, 0)
        help.binding!!.emailText.setText("asha@example.com")
        help.binding!!.issueText.setText("The lid came broken, photo attached")
        help.binding!!.submitButton.performClick()
        // Drains every service started so far and keeps the last one aimed at ImageUploadService;
        // last throws and fails the test if none was started.
        val started = generateSequence { shadowOf(AppRig.app).nextStartedService }.last { it.component?.className == ImageUploadService::class.java.name }
        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and its start command is called by hand.
        val upload = Robolectric.buildService(ImageUploadService::class.java, started).create().startCommand(0, 1).get()
        // Once the photo is up, the service says so and stops itself
        assertTrue(FeedScreens.settle { shadowOf(upload).isStoppedBySelf })
        // The newest broadcast must carry the upload success string in its MESSAGE extra.
        assertEquals(AppRig.app.getString(R.string.image_upload_success), shadowOf(AppRig.app).broadcastIntents.last().getStringExtra("MESSAGE"))
    }
}
