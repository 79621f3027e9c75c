package com.sybenor.bucketlist.videoTrimming.interfaces

import android.net.Uri

/**
 * Hears the video trimmer (the trimmer view and TrimVideoUtils). Its users name some callbacks
 * twice; each second name passes on to the first, so an implementer overrides the one it knows.
 */
interface VideoTrimmingListener {
    fun onTrimStarted()

    /** The picked range, in milliseconds of the source video. */
    fun onSelectedRange(startInSec: Int, endInSec: Int) {}

    fun onCancelClicked() {}

    /** The trimmed file, or null when trimming failed. */
    fun onTrimmingFinished(uri: Uri?) {}

    fun onTrimCancelled() {}

    fun onVideoPrepared() {}

    fun onErrorWhileViewingVideo(what: Int, extra: Int) {}

    fun onFinishedTrimming(uri: Uri?) = onTrimmingFinished(uri)

    fun onVideoTrimmed(uri: Uri?) = onFinishedTrimming(uri)

    fun onCancel() = onTrimCancelled()

    fun onTrimRangeChanged(startMs: Int, endMs: Int) = onSelectedRange(startMs, endMs)

    fun onClose() = onCancelClicked()

    fun onError() = onErrorWhileViewingVideo(0, 0)
}
