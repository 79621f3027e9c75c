package app.preview

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment

/** Hears the preview's thumbnail strip: a tapped thumbnail (event 194, its position) is shown. */
class PreviewTagListener(private val fragment: ImagePreviewFragment) : SybenorEventListener {

    override fun onEvent(code: Int, data: Any?) {
        if (code == 194) {
            fragment.viewPager.currentItem = data as Int
        }
    }
}
