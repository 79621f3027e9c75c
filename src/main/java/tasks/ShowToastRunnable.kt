package tasks

import androidx.fragment.app.Fragment
import com.sybenor.bucketlist.base.extension.context.showToast

/**
 * Shows the post viewer's short messages on the main thread: 28 after a post is deleted, 29 when
 * the shared image was saved (data is the share model) or could not be (data is null).
 */
class ShowToastRunnable(private val fragment: Fragment, private val data: Any?, private val kind: Int) : Runnable {
    override fun run() {
        val context = fragment.context ?: return
        when (kind) {
            28 -> context.showToast("Post deleted")
            29 -> context.showToast(if (data != null) "Image saved" else "Could not save the image")
        }
    }
}
