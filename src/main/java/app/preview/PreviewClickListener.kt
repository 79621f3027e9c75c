package app.preview

import android.net.Uri
import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment
import com.sybenor.bucketlist.utils.Analytics
import org.json.JSONObject
import java.io.File

/**
 * The photo preview's buttons: 0 crops the shown picture (event 43), 1 is Done: the pictures with
 * their tags, in order, go to the add-post screen (event 26); 2 tags the shown picture (event 24).
 */
class PreviewClickListener(private val fragment: ImagePreviewFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = fragment.activity as SybenorEventListener
        val image = fragment.images[fragment.currentIndex]
        when (action) {
            0 -> listener.onEvent(43, Uri.fromFile(File(image.path)))
            1 -> {
                val photos = ArrayList<LocalTaggedPhotos>()
                for (i in fragment.images.indices) {
                    photos.add(fragment.taggedPhotos[i] as LocalTaggedPhotos)
                }
                val json = JSONObject().put("SCREEN_NAME", "IMAGE_PREVIEW").toString()
                listener.onEvent(276, listOf("CLICK_DONE", json))
                Analytics.trackEvent("CLICK_DONE", "IMAGE_PREVIEW")
                listener.onEvent(26, photos)
            }
            else -> listener.onEvent(24, image)
        }
    }
}
