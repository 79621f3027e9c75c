/*
 * Maps clicks inside a tooltip window to events on its listener by mode; modes 1–2, 3–4 and 5
 * onward share codes 256, 255 and 254.
 */
package viewListeners

import android.view.View
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.utils.ToolTipWindow

class ToolTipClickListener(
    private val window: ToolTipWindow,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (mode) {
            // Sends the search field's text; when contentView or the field is absent, the nullable
            // toString yields the string "null".
            0 -> window.mListener.onEvent(204, window.contentView?.findViewById<RegET>(R.id.etSearchBrand)?.text.toString())
            1 -> window.mListener.onEvent(256, null)
            2 -> window.mListener.onEvent(256, null)
            3 -> window.mListener.onEvent(255, null)
            4 -> window.mListener.onEvent(255, null)
            5 -> window.mListener.onEvent(254, null)
            else -> window.mListener.onEvent(254, null)
        }
    }
}
