/*
 * Turns clicks on the tag screen's action buttons into listener events: mode 0 sends 260, mode 1
 * sends 261, any other mode 199; with no listener, nothing happens.
 */
package viewListeners

import android.view.View
import com.sybenor.bucketlist.utils.AddTagsUtil

class AddTagsActionListener(
    private val util: AddTagsUtil,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(mode) {
            0 -> util.mListener?.onEvent(260, null)
            1 -> util.mListener?.onEvent(261, null)
            2 -> util.mListener?.onEvent(199, null)
            else -> util.mListener?.onEvent(199, null)
        }
    }
}
