/*
 * Defers a setResizableText call: the text, line limit, expand flag and optional span callback are
 * captured now and applied to the TextView when run() is called.
 */
package viewListeners

import android.text.Spannable
import android.widget.TextView
import com.sybenor.bucketlist.utils.setResizableText

class SetResizableTextRunnable(
    private val textView: TextView,
    private val fullText: String,
    private val maxLines: Int,
    private val expandable: Boolean,
    private val callback: ((Spannable) -> Spannable)?
) : Runnable {

    override fun run() {
        textView.setResizableText(fullText, maxLines, expandable, callback)
    }
}
