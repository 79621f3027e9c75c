/*
 * Loads the device's images and videos from MediaStore and publishes them one at a time as
 * GalleryMedia, then publishes a list of GalleryFolder summaries once every row has been read. A
 * single cursor is opened when the view model is built; fetchMediaFromGallery hands it to a
 * background coroutine that walks it row by row and closes it when done. Each video is opened with
 * MediaMetadataRetriever to read its length, which sets its display text and whether it counts
 * toward a folder. onCleared closes the cursor only when no fetch took it over, so the cursor is
 * closed in exactly one place.
 */
package com.sybenor.bucketlist.addFlow.gallery

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.models.local.GalleryFolder
import com.sybenor.bucketlist.models.local.GalleryMedia
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.IntConstants
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale
import java.util.concurrent.TimeUnit

class GalleryViewModel(private val application: Application): AndroidViewModel(application) {

    val repository: Repository = Repository.getInstance(application)

    /**
     * The query runs during construction, so the cursor exists before any fetch. Whoever finishes
     * with it closes it: fetchFromCursor if a fetch was launched, otherwise onCleared.
     */
    var cursor: Cursor? = queryMedia(application)

    /**
     * Records that fetchFromCursor now owns the cursor, so onCleared must not close it while the
     * background loop may still be reading.
     */
    private var fetchLaunched = false

    private val mutableMedia = MutableLiveData<GalleryMedia>()
    private val mutableFolders = MutableLiveData<List<GalleryFolder>>()
    val mutableFeed = MutableLiveData<Feed?>()

    val media = mutableMedia as LiveData<GalleryMedia>
    val folders = mutableFolders as LiveData<List<GalleryFolder>>
    val feed = mutableFeed as LiveData<Feed?>

    /**
     * Asks the external Files table for image and video rows only, newest modification first, so
     * media reach observers in that order. Returns null if the resolver returns null.
     */
    fun queryMedia(context: Context): Cursor? {

        val contentResolver = context.contentResolver

        //projection array to decide what data should be fetched from media content providers
        //and how to access it using cursor
        val columns: Array<String> = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.BUCKET_ID
        )

        val external: Uri = MediaStore.Files.getContentUri("external")
        //Selection clause to only include images and videos
        val selection: String = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE + "=" +
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        val sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"

        return contentResolver.query(
            external,
            columns,
            selection,
            null,
            sortOrder
        )
    }

    /**
     * Call at most once. The cursor is closed when the first fetch finishes, so a second fetch
     * would read a closed cursor.
     */
    fun fetchMediaFromGallery() {
        fetchLaunched = true
        // ATOMIC start means the coroutine begins running even if viewModelScope is cancelled
        // first. Its finally block then still closes the cursor, which onCleared will no longer
        // close once the flag above is set.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.ATOMIC) {
            fetchFromCursor()
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (!fetchLaunched) cursor?.close()
    }

    /**
     * Reads every cursor row in order and emits one GalleryMedia per row on the main thread. It
     * also counts qualifying items per bucket, then posts all folders together after the last row.
     * The cursor is closed whether the loop finishes or throws.
     */
    suspend fun fetchFromCursor() {
        var duration: String? = null
        var mimeType: Int
        var bucketDisplayName: String?
        var bucketId: String?
        var id: String
        var uri: Uri
        val folders: MutableMap<String, GalleryFolder> = hashMapOf()
        // With no cursor nothing is emitted, not even an empty folder list.
        if (cursor == null) return
        try {
        cursor?.moveToFirst()
        // moveToFirst followed by exactly count iterations, each ending with moveToNext, visits
        // every row once. With zero rows the loop body never runs.
        for (i in 0 until cursor?.count!!) {
            id = cursor!!.getString(cursor!!.getColumnIndex(MediaStore.Files.FileColumns._ID))
            uri = Uri.withAppendedPath(
                MediaStore.Files.getContentUri("external"),
                id
            )

            mimeType = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE))

            var durationInMillis: Long? = null
            if (mimeType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(application, uri)
                    val durationText = mediaMetadataRetriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    durationInMillis = java.lang.Long.parseLong(durationText)
                } catch (e: Exception) {
                    // A video whose duration cannot be read keeps a null duration. It is still
                    // emitted, but it is left out of the folder counts below.
                    ExceptionLogger.forClass(e.javaClass).logException(e)
                } finally {
                    mediaMetadataRetriever.release()
                }
            }

            // Formats minutes within the hour and seconds within the minute. For example, 754000
            // ms gives " 12:34" style "12:34", and 3725000 ms (1 h 2 min 5 s) gives " 2:05"
            // because the hour part is dropped.
            duration = durationInMillis?.let {
                String.format(
                    Locale.getDefault(), "%2d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(it)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(it)),
                    TimeUnit.MILLISECONDS.toSeconds(it)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(it))
                )
            }
            val path = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA))
            // duration receives the formatted text above, or null, not a millisecond count.
            withContext(Dispatchers.Main) {
                mutableMedia.value = GalleryMedia(
                    mediaPath = uri,
                    absolutePath = path,
                    duration = duration,
                    mediaType = mimeType
                )
            }

            // Only images, and videos whose readable length is within VIDEO_DURATION_LIMIT, count
            // toward a folder. Longer videos and videos with an unreadable length are still
            // emitted as media.
            if (
                mimeType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                || (
                    mimeType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO &&
                    durationInMillis != null &&
                    durationInMillis <= IntConstants.VIDEO_DURATION_LIMIT.toLong()
                )
            ) {
                //set pic count, create folder object and store in map
                bucketDisplayName =
                    cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME))

                bucketId = cursor!!.getString(cursor!!.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID))

                if (folders.containsKey(bucketId)) {
                    // Folders are keyed by bucket id, so every later qualifying item in the same
                    // bucket just raises the count.
                    folders[bucketId]?.picCount = folders[bucketId]?.picCount?.plus(1) ?: 1
                } else {
                    // Keeps the media path up to and including the first "<bucket name>/". For
                    // example, /storage/emulated/0/DCIM/Camera/a.jpg in bucket Camera gives
                    // /storage/emulated/0/DCIM/Camera/.
                    val folderPath = bucketDisplayName?.let {
                        path.substring(
                            0,
                            path.indexOf("$bucketDisplayName/")
                        ) + "$bucketDisplayName/"
                    }
                    // Because rows arrive newest first, the path stored here belongs to the most
                    // recently modified qualifying item in the bucket.
                    val folder = GalleryFolder(
                        bucketId,
                        bucketDisplayName,
                        path,
                        folderPath,
                        picCount = 1
                    )

                    folders[bucketId!!] = folder
                }
            }
            cursor!!.moveToNext()
        }
        // postValue is used because this still runs on the IO dispatcher.
        mutableFolders.postValue(folders.values.toList())
        } finally {
            cursor?.close()
        }
    }

}
