package errorreport

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.preview.ImagePreviewFragment

/**
 * A task run after a chip row changes, written from its two callers: kind 26 (ImagePreviewFragment
 * once its tabs are set up) selects the tab of the fragment's current image; kind 27 (the undo
 * snackbar's slide-out end) hands the clicked view to the undo listener.
 */
class ChipSelectionTask(private val owner: Any?, private val target: Any?, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            26 -> {
                val fragment = owner as ImagePreviewFragment
                (target as TabLayout).getTabAt(fragment.currentIndex)?.select()
            }
            27 -> (owner as View.OnClickListener?)?.onClick(target as View)
        }
    }
}
