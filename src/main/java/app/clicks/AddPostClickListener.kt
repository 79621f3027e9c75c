/*
 * Handles clicks on the add-post screen, with the kind given at construction picking the action: 0
 * calls goBack, 1 sends event 19 with 26 to the activity, 2 publishes, and any other value clears
 * the location. Publishing reads the title, description, tagged photos, place and video fields
 * from the fragment and builds a Feed. It passes the Feed, the video trim values and the first
 * image path to PublishService with startService, then sends event 128 to the activity. Every
 * branch that messages the activity requires it to implement SybenorEventListener.
 */
package app.clicks

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Bucket
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.newAddFlow.AddPostFragment
import com.sybenor.bucketlist.newAddFlow.PublishService
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import org.json.JSONObject

/**
 * One listener class serves several buttons, and kind stays fixed for each instance.
 */
class AddPostClickListener(

    val fragment: AddPostFragment,

    val kind: Int

) : View.OnClickListener {

    override fun onClick(

        view: View

    ) {

        when (kind) {

            0 -> {

                fragment.goBack()

            }

            // This cast is outside any try, so an activity that is not a SybenorEventListener
            // throws here.
            1 -> {

                (fragment.activity as SybenorEventListener).onEvent(

                    19,

                    26

                )

            }

            2 -> {

                // While publishEnabled is false, the click does nothing.
                if (fragment.publishEnabled) {

                    if (fragment.videoPost) {

                        val duration = fragment.duration

                        // Duration is compared in milliseconds: a video of 4200 shows the toast
                        // and returns without publishing, while a null duration skips the check.
                        if (duration != null && duration.toLong() < 5000L) {

                            Toast.makeText(

                                fragment.requireContext(),

                                "Video length should be at least 5 sec.",

                                Toast.LENGTH_SHORT

                            ).show()

                            return

                        }

                    }

                    // A missing etDesc or etTitle view or a null imageList throws through the !!
                    // operators into this try, so the error is only logged and nothing is
                    // published.
                    try {

                        val etTitle = fragment.view?.findViewById<RegET>(R.id.etTitle)

                        // Focus is cleared and the keyboard hidden before the field texts are
                        // read.
                        Utility.clearViewFocus(etTitle)

                        Utility.hideKeyboard(

                            fragment.requireContext(),

                            etTitle

                        )

                        val feed = Feed()

                        val user = Repository.getInstance(

                            fragment.requireContext()

                        ).currentUser

                        val jsonObject = JSONObject()

                        // A failed put only prints a stack trace; the event below still goes out
                        // with whatever keys were added.
                        try {

                            jsonObject.put(

                                "SCREEN_NAME",

                                "ADD_POST"

                            )

                            jsonObject.put(

                                "USER_ID",

                                user?.userId

                            )

                        }

                        catch (e: Exception) {

                            e.printStackTrace()

                        }

                        (fragment.activity as SybenorEventListener).onEvent(

                            276,

                            listOf("CLICK_PUBLISH", jsonObject.toString())

                        )

                        // The click is reported twice: once to the activity as event 276 with the
                        // name and the JSON text, and once through Analytics.
                        Analytics.trackEvent(

                            "CLICK_PUBLISH",

                            "ADD_POST",

                            user?.userId

                        )

                        // The feed is built even when there is no current user, in which case user
                        // and the analytics user id are null.
                        feed.user = user

                        feed.postDesc = fragment.view?.findViewById<RegET>(R.id.etDesc)!!.text.toString().trim()

                        val bucket = Bucket()

                        // Title and description are trimmed; an all-blank field becomes an empty
                        // string.
                        bucket.bucketName = fragment.view?.findViewById<RegET>(R.id.etTitle)!!.text.toString().trim()

                        feed.bucket = bucket

                        feed.localMediaTagList = fragment.taggedPhotoList

                        // placeName is null after the location was cleared by the else branch, so
                        // the feed is then published without a location.
                        feed.location = fragment.placeName

                        // Besides the feed, the service gets the video flag and the startMs, endMs
                        // and duration values for trimming.
                        val intent = Intent(

                            fragment.requireContext(),

                            PublishService::class.java

                        )

                        intent.putExtra(

                            "PUBLISH_POST",

                            feed

                        )

                        intent.putExtra(

                            "is_video",

                            fragment.videoPost

                        )

                        intent.putExtra(

                            "startMs",

                            fragment.startMs

                        )

                        intent.putExtra(

                            "endMs",

                            fragment.endMs

                        )

                        intent.putExtra(

                            "duration",

                            fragment.duration

                        )

                        // Only the first image path is sent; an empty list sends an empty path
                        // instead.
                        val size = fragment.imageList?.size!!

                        if (size > 0) {

                            intent.putExtra(

                                "path",

                                fragment.imageList?.get(0)?.path

                            )

                        }

                        else {

                            intent.putExtra(

                                "path",

                                ""

                            )

                        }

                        // Event 128 is sent only after startService returns, so a failing start
                        // skips it.
                        fragment.requireContext().startService(intent)

                        (fragment.activity as SybenorEventListener).onEvent(

                            128,

                            "PUBLISH_POST"

                        )

                    }

                    catch (e: Exception) {

                        // Failures are logged under AddPostFragment, not under this listener.
                        ExceptionLogger.forClass(AddPostFragment::class.java).log(e)

                    }

                }

            }

            else -> {

                // Hides the location row and clears placeName, which keeps the place out of the
                // next published feed.
                Utility.hideViews(

                    fragment.view?.findViewById<View>(R.id.layoutLocation)

                )

                fragment.placeName = null

            }

        }

    }

}
