/*
 * Runs the publish screen for a post built from tagged photos or a trimmed video. newInstance
 * fills the public fields before the fragment is shown, and onViewCreated then reads them to draw
 * the preview and decide whether the add-location row appears. onViewCreated also caps the title
 * length from Remote Config and keeps publishEnabled and the Publish text colour in step with
 * whether the title has text. Back, add-location, Publish and remove clicks all go to
 * AddPostClickListener, which gets a different index for each view, and updateLocation shows a
 * chosen place and stores it in placeName.
 */
package com.sybenor.bucketlist.newAddFlow

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.clicks.AddPostClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.local.LocalVideoUpload
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView

class AddPostFragment : BaseFragment() {

    var imageList: MutableList<Image?>? = null
    var taggedPhotoList: ArrayList<LocalTaggedPhotos>? = null
    var publishEnabled = false
    var videoPost = false
    var placeName: String? = null
    /**
     * Video trim values from LocalVideoUpload, all starting at 0 until newInstance copies them in.
     */
    var duration: Long? = 0
    var startMs: Int? = DEFAULT_VALUE
    var endMs: Int? = DEFAULT_VALUE

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Builds a video post: imageList gets the image of every tagged photo, then the video is
         * added as one more tagged photo. Any exception is logged and the fragment is still
         * returned, possibly only partly filled.
         */
        fun newInstance(lvu: LocalVideoUpload): Fragment {
            val fragment = AddPostFragment()
            try {
                lvu.ltpList?.let {
                    fragment.taggedPhotoList = it
                    fragment.imageList = mutableListOf()
                    // Only the image component is taken. It runs before the video entry is added,
                    // so imageList never includes the video.
                    for ((image, _) in it) {
                        fragment.imageList?.add(image)
                    }
                }
                fragment.startMs = lvu.startMs
                fragment.endMs = lvu.endMs
                fragment.duration = lvu.duration

                // The video entry has no image and reuses the first photo's tags. An empty ltpList
                // throws here, so videoPost stays false. A null ltpList leaves taggedPhotoList null
                // and skips the add.
                fragment.taggedPhotoList?.add(LocalTaggedPhotos(null, lvu.ltpList?.get(0)?.tagList, lvu.videoPath))

                fragment.videoPost = true
            } catch (e: Exception) {
                ExceptionLogger.getLogger(Companion::class.java).logException(e)
            }
            return fragment
        }
    }

    /**
     * If the view is not created yet, the UI calls do nothing but placeName is still stored.
     */
    fun updateLocation(placeName: String) {
        // An empty name changes neither the UI nor the stored placeName, so an earlier place
        // stays.
        if (placeName != "") {
            Utility.showViews(view?.findViewById<View>(R.id.layoutLocation))
            view?.findViewById<TextView>(R.id.tvPlaceName)?.text = placeName
            this.placeName = placeName
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        UXCam.tagScreenName("AddPostFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both start hidden, and the tag loop further down may show the add-location row again.
        Utility.hideViews(
                requireView().findViewById<RegTV>(R.id.etSearchLocation),
                requireView().findViewById(R.id.layoutAddLocation)
        )

        // The same listener class handles every click on this screen, and the index tells it which
        // view was used: 0 back, 1 add-location row, 2 Publish, 3 remove (set further down).
        requireView().findViewById<ImageButton>(R.id.ibBackButton).setOnClickListener(AddPostClickListener(this, 0))
        requireView().findViewById<View>(R.id.layoutAddLocation).setOnClickListener(AddPostClickListener(this, 1))
        requireView().findViewById<BoldTV>(R.id.tvPublish).setOnClickListener(AddPostClickListener(this, 2))

        // An absent key reads as 0 from Remote Config, and LengthFilter(0) then lets the field
        // take no text at all.
        val titleMaxLen = FirebaseRemoteConfig.getInstance().getLong("PUBLISH_TITLE_CHAR_LIMIT").toInt()
        Log.debug("LIMIT RC: $titleMaxLen")

        requireView().findViewById<RegET>(R.id.etTitle).filters = arrayOf(InputFilter.LengthFilter(titleMaxLen))
        requireView().findViewById<TextInputLayout>(R.id.tilTitle).counterMaxLength = titleMaxLen

        requireView().findViewById<RegET>(R.id.etTitle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Deleting a character here makes the watcher run again. For "ab\n" the newline is
            // removed and this call returns, and the repeated call sees "ab" and enables Publish,
            // so several newlines are removed one pass at a time.
            override fun afterTextChanged(s: Editable) {
                // A title is a single line: drop the last newline that was typed or pasted
                var index = s.length - 1
                while (index >= 0) {
                    if (s[index] == '\n') {
                        s.delete(index, index + 1)
                        return
                    }
                    index--
                }

                if (s.toString().isNotEmpty()) {
                    // requireView and requireContext throw once the fragment has lost its view or
                    // context, so that case is logged instead of crashing.
                    try {
                        publishEnabled = true
                        requireView().findViewById<BoldTV>(R.id.tvPublish).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(javaClass).logException(e)
                    }
                } else {
                    try {
                        publishEnabled = false
                        requireView().findViewById<BoldTV>(R.id.tvPublish).setTextColor(ContextCompat.getColor(requireContext(), R.color.separator_bg))
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(javaClass).logException(e)
                    }
                }
            }
        })

        requireView().findViewById<CircleImageView>(R.id.civRemove).setOnClickListener(AddPostClickListener(this, 3))

        // Only the first image is previewed. For a video post this is the first tagged photo's
        // image, because imageList never gets the video entry.
        if (imageList?.isNotEmpty() == true) {
            Glide.with(requireContext()).load(imageList?.get(0)?.path).centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.ivPreview))
        }

        // The row appears if any tag of any photo, including the video entry, has category id "6"
        // or "7".
        taggedPhotoList?.forEach {
            if (!it.tagList.isNullOrEmpty()) {
                it.tagList?.forEach { tag ->
                    if (tag.categoryId == "6" || tag.categoryId == "7") {
                        Utility.showViews(requireView().findViewById(R.id.layoutAddLocation))
                    }
                }
            }
        }

        // Focuses the title and brings up the keyboard so the user can type at once.
        requireView().findViewById<RegET>(R.id.etTitle).requestFocus()
        Utility.restartKeyboardInput(activity, requireView().findViewById(R.id.etTitle))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_post_image, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Glide.with(this)
    }
}
