/*
 * Turns a view click into one of three actions picked by the constructor's action code. Code 0
 * calls the fragment's goBack. Code 1 sends event 49 to the host activity. Any other code sends
 * event 70 or 129.
 */
package app.videotype.callbacks

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.videoType.VideoTypeFragment

/**
 * Both casts assume the fragment's activity implements SybenorEventListener; any other host throws
 * ClassCastException on click.
 */
class VideoTypeClickListener(val fragment: VideoTypeFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0-> fragment.goBack()
            1-> (fragment.activity as SybenorEventListener).onEvent(49, null)
            else -> {
                // When enabled, the payload is an empty string. Otherwise it is a list of two tags
                // plus the fragment.
                if (fragment.discoverViewModel.isEnabled)
                    (fragment.activity as SybenorEventListener).onEvent(70, "")
                 else
                    (fragment.activity as SybenorEventListener).onEvent(129, listOf("VIDEO_TYPES", "CLICK_WISHLIST", fragment))
            }
        }
    }
}
