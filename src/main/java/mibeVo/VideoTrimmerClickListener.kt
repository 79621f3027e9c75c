/*
 * Handles the trimmer's buttons: mode 0 confirms the selection and any other mode asks the
 * listener to close. Confirming pauses playback, reads the clip length from its metadata,
 * stretches a sub-second range where there is room, and reports the final start and end to the
 * listener.
 */
package mibeVo

import android.media.MediaMetadataRetriever
import android.view.View
import com.sybenor.bucketlist.videoTrimming.VideoTrimmerView

class VideoTrimmerClickListener(
    private val view: VideoTrimmerView,
    private val mode: Int
) : View.OnClickListener{

    override fun onClick(v: View?) {

        when(mode){
            0 -> {
                view.pauseVideo()
                val mediaMetadataRetriever = MediaMetadataRetriever()
                // The retriever is released in finally even when the duration is missing and
                // parseLong throws.
                val duration = try {
                mediaMetadataRetriever.setDataSource(view.context, view.videoUri)
                    java.lang.Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                } finally {
                    mediaMetadataRetriever.release()
                }

                // Widens the trimmed range to at least one second, at the end if it fits, else at the start
                val diff = view.trimDuration
                // Example: trimDuration 600 gives mid 400; with no more than 400 ms after the end
                // and a start of 400 or less, the range stays as it is.
                if (diff < 1000) {
                    val mid = 1000 - diff
                    if (duration - view.endPosition > mid)
                        view.endPosition += mid
                    else if (view.startPosition > mid)
                        view.startPosition -= mid
                }

                if (view.listener != null)
                    view.listener!!.onTrimRangeChanged(
                        view.startPosition,
                        view.endPosition
                    )
            }
            else -> view.listener?.onClose()
        }

    }
}
