package com.sybenor.bucketlist.videoTrimming.utils

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.coremedia.iso.boxes.Container
import com.googlecode.mp4parser.FileDataSourceViaHeapImpl
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import java.io.File
import java.io.FileOutputStream

/**
 * Cuts an MP4 to a range with isoparser: every track keeps its samples from the video's last sync
 * sample at or before the start to the end; the file is written to the destination. The listener hears the
 * trimmed file's uri (null on failure) on the main thread.
 */
object TrimVideoUtils {

    @JvmStatic
    fun startTrim(context: Context, src: Uri, dst: File, startMs: Int, endMs: Int, durationMs: Long, listener: VideoTrimmingListener) {
        listener.onTrimStarted()
        var success = false
        try {
            val path = FileUtils.getPath(context, src) ?: src.path!!
            val end = if (endMs > startMs) endMs.toLong() else durationMs
            trim(File(path), dst, startMs.toLong(), end)
            success = true
        } catch (e: Exception) {
            dst.delete()
        }
        val result = if (success) Uri.parse(dst.absolutePath) else null
        Handler(Looper.getMainLooper()).post { listener.onVideoTrimmed(result) }
    }

    private fun trim(src: File, dst: File, startMs: Long, endMs: Long) {
        // isoparser loops on what is no MP4, so a file must open with its ftyp box
        val head = ByteArray(8)
        val read = src.inputStream().use { it.read(head) }
        if (read < 8 || String(head, 4, 4, Charsets.US_ASCII) != "ftyp") throw IllegalArgumentException("not an MP4: $src")
        val dataSource = FileDataSourceViaHeapImpl(src.absolutePath)
        try {
            val movie = MovieCreator.build(dataSource)
            val tracks = movie.tracks
            movie.tracks = ArrayList()
            var startTime = startMs / 1000.0
            val endTime = endMs / 1000.0
            // the cut starts at a sync sample, so the other tracks follow the video's start
            for (track in tracks) {
                if (track.syncSamples != null && track.syncSamples.isNotEmpty()) {
                    startTime = syncSampleTimeBefore(track, startTime)
                    break
                }
            }
            for (track in tracks) {
                var currentSample = 0L
                var currentTime = 0.0
                var startSample = -1L
                var endSample = -1L
                for (delta in track.sampleDurations) {
                    if (currentTime <= startTime) startSample = currentSample
                    if (currentTime <= endTime) endSample = currentSample
                    currentTime += delta.toDouble() / track.trackMetaData.timescale
                    currentSample++
                }
                if (endTime >= currentTime) endSample = currentSample
                movie.addTrack(CroppedTrack(track, Math.max(0, startSample), endSample))
            }
            dst.parentFile?.mkdirs()
            val out: Container = DefaultMp4Builder().build(movie)
            FileOutputStream(dst).use { stream -> out.writeContainer(stream.channel) }
        } finally {
            dataSource.close()
        }
    }

    /** The time of the last sync sample at or before cutHere, in seconds. */
    private fun syncSampleTimeBefore(track: Track, cutHere: Double): Double {
        val timeOfSyncSamples = DoubleArray(track.syncSamples.size)
        var currentSample = 0L
        var currentTime = 0.0
        for (delta in track.sampleDurations) {
            val index = java.util.Arrays.binarySearch(track.syncSamples, currentSample + 1)
            if (index >= 0) timeOfSyncSamples[index] = currentTime
            currentTime += delta.toDouble() / track.trackMetaData.timescale
            currentSample++
        }
        var previous = 0.0
        for (time in timeOfSyncSamples) {
            if (time > cutHere) break
            previous = time
        }
        return previous
    }
}
