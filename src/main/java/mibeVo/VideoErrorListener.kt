/*
 * Passes MediaPlayer errors on to the view's listener, if one is set, and reports them as
 * unhandled.
 */
package mibeVo

import android.media.MediaPlayer
import com.sybenor.bucketlist.videoTrimming.BaseVideoTrimmerView

class VideoErrorListener(
    private val view: BaseVideoTrimmerView
) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        if (view.listener != null) {
            view.listener!!.onError()
        }
        // False leaves the error unhandled, so MediaPlayer also fires its completion listener.
        return false
    }
}
