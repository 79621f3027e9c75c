/*
 * Lets the user rotate and crop one image, saves the crop to a new JPEG and reports its path back
 * to the host activity. In onViewCreated, the path of imageUri becomes a FileProvider content URI
 * that the CropImageView loads. A timestamped output file is reserved in the app's external files
 * directory and exposed through the same provider authority. The done button asks the view to save
 * into that output URI in the background, and onCropImageComplete then reports croppedFile.
 * imageUri must be set before the view is created.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.theartofdev.edmodo.cropper.CropImageView
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import java.io.File

class CropImageViewFragment : BaseFragment(), CropImageView.OnCropImageCompleteListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Only the path part of this URI is used, read as a local file path; it must be assigned
     * before onViewCreated runs.
     */
    var imageUri: Uri? = null
    /**
     * Set in onViewCreated and read in onCropImageComplete, so it always names the file the crop
     * was saved into.
     */
    var croppedFile: File? = null

    /**
     * When the save succeeded, reports the cropped file path to the host activity as event 257, then leaves. The host must
     * implement SybenorEventListener or the cast throws.
     */
    override fun onCropImageComplete(view: CropImageView?, result: CropImageView.CropResult?) {
        if (result?.isSuccessful != true) return
        (activity as SybenorEventListener).onEvent(
            257,
            croppedFile?.absolutePath
        )
        goBack()
    }

    override fun fragIsVisible() {
        super.fragIsVisible()
        UXCam.tagScreenName("CropImageViewFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val file = File(imageUri?.path)
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths that provider shares.
        val uri = FileProvider.getUriForFile(
            requireContext(), "${requireContext().packageName}.provider",
            file
        )

        val dir = requireContext().getExternalFilesDir(null)
        dir!!.mkdirs()
        // The millisecond timestamp gives each crop its own file name, so two crops made even a
        // millisecond apart never overwrite each other.
        croppedFile = File(dir, "trimmedVideo_${System.currentTimeMillis()}.jpg")
        val getClone = FileProvider.getUriForFile(
            requireContext(),
            "${requireContext().packageName}.provider", croppedFile!!
        )

        requireView().findViewById<CropImageView>(R.id.cropImage).setImageUriAsync(uri)
        requireActivity().externalCacheDir.toString() + File.separator + System.currentTimeMillis()

        requireView().findViewById<ImageView>(R.id.iv_rotate).setOnClickListener {

            requireView().findViewById<CropImageView>(R.id.cropImage).rotateImage(90)
        }
        // Closing shows a confirmation popup instead of leaving at once; only doOnClose leaves the
        // screen, and the trailing lambda does nothing.
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener(View.OnClickListener {
            val doOnClose = Runnable {
                goBack()
            }
            showCancelPopUp(
                title = getString(R.string.cancel_pop_title),
                message = getString(R.string.cancel_pop_msg),
                negativeMessage = getString(R.string.dont_save),
                positiveMessage = getString(R.string.save_changes),
                doOnClose = doOnClose
            ) {
            }
        })
        requireView().findViewById<ImageView>(R.id.iv_done).setOnClickListener {
            // Saving runs asynchronously, so the result arrives later in onCropImageComplete
            // rather than here.
            requireView().findViewById<CropImageView>(R.id.cropImage)
                .saveCroppedImageAsync(getClone)
        }
        // Registered at the end of onViewCreated, so it is in place before any tap on done can
        // start a save.
        requireView().findViewById<CropImageView>(R.id.cropImage).setOnCropImageCompleteListener(
            this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_crop_imageview, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
