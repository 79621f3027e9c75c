package faq.listeners

import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.faq.HelpCenterFragment
import com.sybenor.bucketlist.models.server.CancelReason
import com.sybenor.bucketlist.models.server.HelpCenterResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.videoTrimming.utils.FileUtils
import java.io.File

class HelpCenterResultHandler(private val fragment: HelpCenterFragment, private val actionType: Int): ActivityResultCallback<Any>,
    Observer<Any> {
    override fun onActivityResult(`object`: Any?) {
        when(actionType){
            0 -> {
                val isGranted = `object` as Map<String, Boolean>
                var allAreGranted = true
                // Every grant flag is folded with AND. An empty map leaves the result true, so the
                // picker still opens.
                for (b in isGranted.values) {
                    allAreGranted = allAreGranted && b
                }

                // Open the image picker only when every requested permission was granted
                if (allAreGranted) {
                    try {
                        fragment.galleryLauncher?.launch("image/*")
                    } catch (e: Exception) {
                        // A failed launch is logged instead of being thrown.
                        ExceptionLogger.getLogger(HelpCenterFragment::class.java).log(e)
                    }
                }
            }
            else -> {
                val uri = `object` as Uri
                try {
                    // The resolved path is kept in fragment.text and reused to build both File
                    // objects. A null path throws from !! and lands in the catch.
                    fragment.text = FileUtils.getPath(fragment.requireContext(), uri)!!
                    fragment.imageFiles.add(File(fragment.text))
                    if (fragment.imageFiles.size > 0) {
                        fragment.imageGalleryAdapter.images.add(File(fragment.text))
                        fragment.imageGalleryAdapter.notifyDataSetChanged()
                        fragment.imageGalleryAdapter.setFooterVisible(2, true)
                    }
                } catch (e: Exception) {
                    // Footer 2 is made visible on failure too, so it shows after either outcome.
                    fragment.imageGalleryAdapter.setFooterVisible(2, true)
                }
            }
        }
    }

    override fun onChanged(value: Any) {
        when(actionType){
            0 -> {
                val cancelReasonList = value as ArrayList<CancelReason>
                fragment.cancelReasons.addAll(cancelReasonList)
            }
            else -> {
                val result = value as HelpCenterResponse
                val text = "Ticket generated Successfully"
                val duration = Toast.LENGTH_LONG

                val toast = Toast.makeText(fragment.mContext, text, duration)
                toast.show()
            }
        }
    }
}
