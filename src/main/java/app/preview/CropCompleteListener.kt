/*
 * When a crop finishes, sends the cropped file's path to the hosting activity as event 257, then
 * leaves the crop fragment.
 */
package app.preview

import com.theartofdev.edmodo.cropper.CropImageView
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.CropImageViewFragment

class CropCompleteListener(private val fragment: CropImageViewFragment) :
    CropImageView.OnCropImageCompleteListener {
    /**
     * The result argument is not read; the path is null when croppedFile is null.
     */
    override fun onCropImageComplete(view: CropImageView?, result: CropImageView.CropResult?) {
        (fragment.activity as SybenorEventListener).onEvent(
            257,
            fragment.croppedFile?.absolutePath
        )
        fragment.goBack()
    }
}
