package viewListeners

import android.widget.TextView
import com.sybenor.bucketlist.utils.setResizableText

/**
 * Wraps setResizableText with fixed arguments so the call can be posted to run later.
 */
class SetResizableTextRunnable(
    private val textView: TextView,
    private val fullText: String,
    private val maxLines: Int,
    private val expandable: Boolean,
    private val callback: ((Boolean) -> Unit)?
) : Runnable {

    override fun run() {
        textView.setResizableText(fullText, maxLines, expandable, callback)
    }
}
