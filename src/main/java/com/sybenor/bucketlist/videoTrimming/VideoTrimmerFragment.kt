/*
 * Shows a VideoTrimmerView for the first item of a picked media list and passes the trimmer's
 * callbacks on. newInstance stores the list and its first element. onViewCreated then reads that
 * element's path, sets a ten-minute limit, registers this fragment as listener, picks a
 * timestamped output file and loads the video. A finished trim is opened through an ACTION_VIEW
 * intent, a cancel goes back, and a chosen range is forwarded to the host activity.
 */
package com.sybenor.bucketlist.videoTrimming

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import java.io.File

class VideoTrimmerFragment : BaseFragment(), VideoTrimmingListener {

    private var images: List<Image>? = null
    /**
     * Filled in onCreate from requireContext, so it is null until then. It is used for the toasts
     * and for the external files directory.
     */
    private var context: Context? = null
    private var currentImage: Image? = null

    companion object {
        @JvmStatic
        fun newInstance(images: List<Image>?): VideoTrimmerFragment {
            val videoTrimmerFragment = VideoTrimmerFragment()
            videoTrimmerFragment.images = images
            // Needs a non-null, non-empty list: a null list throws on !! and an empty one throws
            // IndexOutOfBoundsException.
            videoTrimmerFragment.currentImage = images!![0]
            return videoTrimmerFragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frag_video_trimmer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.e("onViewCreated", "onViewCreated")

        // Leaves the trimmer unconfigured if there is no current item or it has no path.
        val src = Uri.parse(currentImage?.path ?: return) ?: return


        val videoTrimmerView = requireView().findViewById<VideoTrimmerView>(R.id.videoTrimmerView)

        // 10 * 60 * 1000 = 600,000 ms, a ten-minute limit.
        videoTrimmerView.setMaxDurationInMs(10 * 60 * 1000)
        videoTrimmerView.setOnK4LVideoListener(this)
        val destination = context?.getExternalFilesDir(null)
        destination!!.mkdirs()
        // The millisecond timestamp gives each run a distinct file name in the app's external
        // files directory, unless two runs start in the same millisecond.
        val destFile = File(destination, "trimmedVideo_${System.currentTimeMillis()}.mp4")
        videoTrimmerView.setDestinationFile(destFile)
        videoTrimmerView.setVideoURI(src)
        videoTrimmerView.setVideoInformationVisibility(true)

    }

    override fun onTrimStarted() {
    }

    override fun onCancelClicked() {
        goBack()
    }

    override fun onTrimmingFinished(uri: Uri?) {
        // The progress view is hidden on success and on failure alike.
        requireView().findViewById<LinearLayout>(R.id.trimmingProgressView).visibility = View.GONE
        if(uri != null) {
            Toast.makeText(context, "Video saves at", Toast.LENGTH_SHORT).show()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // setDataAndType replaces the data set by the constructor and adds the MIME type, so a
            // video-capable app can be chosen.
            intent.setDataAndType(uri, "video/mp4")
            startActivity(intent)
        }else {
            Toast.makeText(context, "failed trimming", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The host activity must implement SybenorEventListener or the cast throws. The whole list is
     * sent, not just the trimmed item.
     */
    override fun onSelectedRange(startInSec: Int, endInSec: Int) {
        (activity as SybenorEventListener).onEvent(207, listOf(images, startInSec, endInSec))
    }

    override fun onTrimCancelled() {
    }
}
