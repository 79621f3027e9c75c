/*
 * On playback end, rewinds the view's player to the trim start, so replay stays inside the range.
 */
package mibeVo

import android.media.MediaPlayer
import com.sybenor.bucketlist.videoTrimming.BaseVideoTrimmerView

class VideoCompletionListener(
    private val view: BaseVideoTrimmerView
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        view.mediaPlayer.seekTo(view.startPosition)
    }

}
