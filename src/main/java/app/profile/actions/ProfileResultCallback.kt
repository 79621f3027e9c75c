/*
 * Handles the results of the profile-photo launchers; the action number says which launcher's
 * result arrives. Granting the single permission creates an image file, stores its path in
 * pendingUrl and pendingText, and starts takePictureLauncher. A successful photo is then loaded
 * from pendingUrl into profileIv and uploaded. Granting several permissions starts
 * getContentLauncher for images. The picked Uri is decoded, shown, resolved to a file path and
 * uploaded. Because of this, the camera result depends on the permission branch having set
 * pendingUrl first.
 */
package app.profile.actions

import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.FileProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.profile.NewProfileFragment
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.videoTrimming.utils.FileUtils
import com.sybenor.bucketlist.utils.Utility
import java.io.File
import java.io.IOException

/**
 * Activity results of the profile photo flow: 0 photo taken, 1 single permission granted,
 * 2 several permissions granted, otherwise a picked image.
 */
class ProfileResultCallback(
    private val fragment: NewProfileFragment,
    private val action: Int
) : ActivityResultCallback<Any?> {
    /**
     * The result is cast per branch: Boolean for 0 and 1, a Map for 2 and a Uri otherwise. Pairing
     * an action with the wrong launcher throws ClassCastException.
     */
    override fun onActivityResult(result: Any?) {
        when (this.action) {
            0 -> {
                val success = result as Boolean
                if (success) {
                    fragment.requestManager.load(fragment.pendingUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(fragment.requireView().findViewById<ImageView>(R.id.profileIv))
                    try {
                        // An upload failure is only logged, and the picture already shown in
                        // profileIv stays.
                        fragment.mViewModel.uploadPhoto(File(fragment.pendingUrl!!))
                    } catch (e: Exception) {
                        Log.d("NewProfileFragment", "upload exception: $e")
                    }
                }
            }
            1 -> {
                val isGranted = result as Boolean
                if (isGranted) {
                    try {
                        val file = Utility.createImageFile(fragment.requireContext())
                        fragment.pendingUrl = file.absolutePath
                        fragment.pendingText = fragment.pendingUrl
                        // getUriForFile needs a FileProvider registered under the package name
                        // plus ".provider".
                        fragment.takePictureLauncher?.launch(FileProvider.getUriForFile(fragment.requireContext(),
                            fragment.requireContext().packageName + ".provider", file))
                    } catch (ex: IOException) {
                        ExceptionLogger.forClass(NewProfileFragment::class.java).log(ex)
                    }
                }
            }
            2 -> {
                // A single false entry stops the loop. An empty map leaves allGranted true.
                var allGranted = true
                for (entry in (result as Map<String?, Boolean?>).entries) {
                    if (!entry.value!!) {
                        allGranted = false
                        break
                    }
                }
                if (allGranted) {
                    try {
                        fragment.getContentLauncher?.launch("image/*")
                    } catch (ex: Exception) {
                        ExceptionLogger.forClass(NewProfileFragment::class.java).log(ex)
                    }
                }
            }
            else -> {
                val uri = result as Uri?
                try {
                    val inputStream = fragment.requireContext().contentResolver
                        .openInputStream(uri!!)
                    // use closes the stream after decoding. A null stream leads to load(null).
                    fragment.requestManager.load(inputStream?.use { BitmapFactory.decodeStream(it) })
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(fragment.requireView().findViewById<ImageView>(R.id.profileIv))
                    // The upload uses the path that FileUtils resolves, not the Uri. The inner
                    // catch keeps an upload failure from reaching the outer handler.
                    fragment.pendingText = FileUtils.getPath(fragment.requireContext(), uri)
                    try {
                        fragment.mViewModel.uploadPhoto(File(fragment.pendingText!!))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.forClass(NewProfileFragment::class.java).log(ex)
                }
            }
        }
    }
}
