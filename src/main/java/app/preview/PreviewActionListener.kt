/*
 * Handles clicks on the preview and crop screens, one listener instance per action, by acting on
 * the fragment it was given. The crop actions touch only the fragment's CropImageView or its back
 * navigation. The tagging action reports the click to the activity and to Analytics first, and
 * only then sends the fragment's image to the activity as event 24.
 */
package app.preview

import android.view.View
import com.theartofdev.edmodo.cropper.CropImageView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.CropImageViewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImageViewFragment
import com.sybenor.bucketlist.utils.Analytics
import org.json.JSONException
import org.json.JSONObject

/**
 * Actions 0 and 1 need a CropImageViewFragment, any other action an ImageViewFragment. The hosting
 * activity must implement SybenorEventListener, or the casts throw.
 */
class PreviewActionListener(private val fragment: BaseFragment, private val action: Int) : View.OnClickListener {

    // action selects the click: 0 rotates the crop, 1 leaves the crop screen, otherwise opens tagging from the preview
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val cropImageView = (fragment as CropImageViewFragment).requireView()
                    .findViewById<CropImageView>(R.id.cropImage)
                // Each click adds a quarter turn to the current angle, so 90 becomes 180; the sum
                // is passed on without wrapping.
                val degrees = cropImageView.rotatedDegrees + 90
                cropImageView.rotatedDegrees = degrees
            }
            1 -> (fragment as CropImageViewFragment).goBack()
            else -> {
                val imageFragment = fragment as ImageViewFragment
                val json = JSONObject()
                // A failed put is only printed, so the event still goes out with an empty JSON
                // object.
                try {
                    json.put("SCREEN_NAME", "IMAGE_PREVIEW")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Event 276 carries a two-item list: the event name first, then the screen as a
                // JSON string.
                val eventList = ArrayList<String>()
                eventList.add("CLICK_ADD_TAG")
                eventList.add(json.toString())
                (imageFragment.activity as SybenorEventListener).onEvent(276, eventList)
                Analytics.trackEvent("CLICK_ADD_TAG", "IMAGE_PREVIEW")
                (imageFragment.activity as SybenorEventListener).onEvent(24, imageFragment.image)
            }
        }
    }

}
