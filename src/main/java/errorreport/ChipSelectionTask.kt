package errorreport

import android.view.LayoutInflater
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment
import com.sybenor.bucketlist.newAddFlow.imagepicker.view.ImagePreviewViewHolder

/**
 * A task run after a chip row changes, written from its two callers: kind 26 (ImagePreviewFragment
 * once its tabs are set up) gives each tab its thumbnail (item_image, bound by ImagePreviewViewHolder
 * as BaseAdapter makes that holder) and selects the tab of the fragment's current image; kind 27 (the undo
 * snackbar's slide-out end) hands the clicked view to the undo listener.
 */
class ChipSelectionTask(private val owner: Any?, private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            26 -> {
                val fragment = owner as ImagePreviewFragment
                val tabs = target as TabLayout
                for (index in 0 until tabs.tabCount) {
                    val tab = tabs.getTabAt(index)!!
                    // inflated in the tab's own view, so the thumbnail keeps item_image's size
                    val view = LayoutInflater.from(tabs.context).inflate(R.layout.item_image, tab.view, false)
                    ImagePreviewViewHolder(view).bind(fragment.images[index], fragment.tagListener, fragment.glideManager, index)
                    tab.customView = view
                }
                tabs.getTabAt(fragment.currentIndex)?.select()
            }
            27 -> (owner as View.OnClickListener?)?.onClick(target as View)
        }
    }
}
