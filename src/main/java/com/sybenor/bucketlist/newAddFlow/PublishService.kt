/*
 * Runs as a foreground service that publishes a feed post: it reads a Feed from the start intent,
 * gets its media onto the server through pre-signed upload URLs, then posts the feed JSON through
 * addPost. For images, files over 10 MB are compressed with Luban and renamed to UUID names, and
 * smaller ones are copied to UUID-named temp files. Each upload name is mapped to its tag list in
 * tagsByFileName, which applyUploadUrls later reads back by the file name the server returns. For
 * a video, the source is trimmed on a background executor and its metadata read. It then either
 * goes to VideoCompressTask or is uploaded in two URL rounds, thumbnail first and video second.
 * The continuations share the mutable fields feed, tagsByFileName, feedPhotos, uploadedCount and
 * the video sizes, and every outcome ends in finishWithMessage, which broadcasts a message and
 * resets that state.
 */
package com.sybenor.bucketlist.newAddFlow

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat

import app.clicks.PublishFileListener
import app.clicks.VideoCompressTask

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.iamkdblue.videocompressor.VideoCompress
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.NotificationHandler
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos
import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FileName
import com.sybenor.bucketlist.models.server.Photo
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.UrlResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ImageUploadCallback
import com.sybenor.bucketlist.utils.Log as AppLog
import com.sybenor.bucketlist.utils.ProgressRequestBody
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import com.sybenor.bucketlist.videoTrimming.utils.BackgroundExecutor
import com.sybenor.bucketlist.videoTrimming.utils.TrimVideoUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import me.shaohui.advancedluban.Luban
import me.shaohui.advancedluban.OnMultiCompressListener

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.apache.commons.io.FileUtils

import retrofit2.Response

/**
 * Implements ImageUploadCallback so that ProgressRequestBody, created in uploadSingleVideo with
 * this service as its callback, can report upload progress into the same notification used by
 * startForeground.
 */
@Suppress("UNCHECKED_CAST")
class PublishService : Service() , ImageUploadCallback{

    /**
     * Created in onStartCommand and dereferenced with !! by the progress callbacks, so those must
     * not run before onStartCommand has built it; every update uses notification id 185, the same
     * id passed to startForeground, so updates replace the foreground notification.
     */
    var progressNotification : NotificationCompat.Builder? = null
    var notificationManager: NotificationManager?=null
    /**
     * Read from the start intent, then changed in place (feedMediaList, localMediaTagList, width,
     * duration, bucket imageUrl) before being serialized as the addPost body; finishWithMessage
     * sets it to null.
     */
    var feed: Feed? = null
    var isVideo : Boolean = false
    /**
     * A fresh UUID for each start command, passed with every logged event so the events of one
     * publish can be grouped.
     */
    var sessionId : String?=null
    var serviceContext=this
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Loaded from remote config on each start; Utility.showToastIfEnabled receives it and decides
     * whether the debug toasts appear.
     */
    var showDebugToast : Boolean=false
    /**
     * Counts successful image PUTs in uploadUrl mode 0; when it reaches the number of URLs
     * returned, the post is added and the counter goes back to 0.
     */
    var uploadedCount =0
    /**
     * Filled by applyUploadUrls for images or by uploadSingleVideo for a video and then set as
     * feed.feedMediaList; indices are used directly, so it must be empty when either of them
     * starts, which finishWithMessage ensures by replacing it.
     */
    var feedPhotos= ArrayList<Photo>()
    /**
     * Key is the name of the file actually uploaded (temp copy or renamed compressed file), value
     * is the tag list of the matching LocalTaggedPhotos; applyUploadUrls looks tags up with the
     * fileName the server echoes, so the keys must match the names sent in getUrlList.
     */
    var tagsByFileName: HashMap<String, List<TagsSummary>>? =null
    /**
     * These three are set only when the trimmed video's metadata is read without error; the
     * fallback in the metadata catch sets locals instead and leaves these fields as they were.
     */
    var videoDuration : Int? = null
    var videoHeight : Int? = null
    var videoWidth : Int? = null
    /**
     * Trim window and source length, copied from the intent extras "startMs", "endMs" and
     * "duration" and passed to TrimVideoUtils.startTrim.
     */
    var trimStartMs=0
    var trimEndMs=0
    var sourceDurationMs:Long=0

    /**
     * Refreshes the notification only on multiples of 20, so a run of 0..100 updates it at most
     * six times (0, 20, 40, 60, 80, 100) and a value such as 37 is dropped.
     */
    override fun onUploadProgress(progress: Int) {
        if (progress % 20 == 0) {
            progressNotification!!.setContentTitle(serviceContext.resources.getString(R.string.notif_publish_msg))
            progressNotification!!.setContentText("$progress%")
            progressNotification!!.setProgress(100, progress, false)
            notificationManager?.notify(185, progressNotification!!.build())

        }
    }

    /**
     * Removes the foreground notification when the system destroys the service.
     */
    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Started-only service; returning null refuses binding.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Reads the extras, goes to the foreground, then branches on isVideo; any exception thrown
     * synchronously here, such as a missing or wrong-typed extra failing its cast, lands in the
     * outer catch and ends the publish.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            feed = intent.getSerializableExtra(INTENT_EXTRA) as Feed
            isVideo = intent.getSerializableExtra("is_video") as Boolean
            sessionId= Utility.generateUuid()
            // The notification must exist before startForeground, and the same id 185 is reused
            // for every later progress update.
            progressNotification = NotificationHandler.buildUploadNotification(resources.getString(R.string.notif_publish_msg), this)
            notificationManager =  getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
           startForeground(185, progressNotification?.build())
            remoteConfig.getBoolean(PublishService.SHOW_COMPRESS_PROGRESS)
            showDebugToast= remoteConfig.getBoolean(PublishService.SHOW_DEBUG_TOAST)
            logEvent("FEED_OBJECT", Utility.serializeToJsonString(feed))
            logEvent("IS_VIDEO_UPLOADED", isVideo.toString())
            // Returns one File per media entry that has a path; the image loop below pairs file i
            // with localMediaTagList[i], so that pairing holds only when no entry was skipped for
            // a null path.
            val mediaFiles = collectMediaFiles(feed?.localMediaTagList)
            if(showDebugToast)Utility.showToastIfEnabled(serviceContext, "Uploading Started", showDebugToast)
            if(!isVideo){
                tagsByFileName = HashMap()
                val fileNames = ArrayList<String>()
                val largeMediaFiles = ArrayList<File>()
                val smallMediaFiles = ArrayList<File>()
                val largeMediaFilesTags = ArrayList<LocalTaggedPhotos>()
                val smallMediaFilesTags = ArrayList<LocalTaggedPhotos>()

                // Splits by size in MB computed as bytes / (1024 * 1024): 15,728,640 bytes is 15.0
                // MB and goes to the large list, while exactly 10.0 MB stays small because the
                // test is strictly greater than MAX_FILE_LENGTH_IN_MB.
                mediaFiles.forEachIndexed { index, file ->
                    val fileSizeInMb: Float = file.length() / (DIVIDE_BY * DIVIDE_BY).toFloat()
                    AppLog.d("\uD83D\uDC40 File length: $fileSizeInMb")
                    if(fileSizeInMb > MAX_FILE_LENGTH_IN_MB) {
                        largeMediaFiles.add(file)
                        largeMediaFilesTags.add(feed?.localMediaTagList!![index])
                    }else {
                        smallMediaFiles.add(file)
                        smallMediaFilesTags.add(feed?.localMediaTagList!![index])
                    }

                }
                // mediaFiles is emptied and reused as the list of files to upload: first the temp
                // copies of the small files, and the same list object is then handed to
                // PublishFileListener for the compressed ones.
                mediaFiles.clear()
                if(!smallMediaFiles.isEmpty()){
                    val tempFiles = createTempFiles(smallMediaFiles, smallMediaFilesTags)
                    mediaFiles.addAll(tempFiles)
                    mediaFiles.forEach(){file: File ->
                        fileNames.add(file.name)
                    }
                    // URLs are requested here only when there is nothing to compress; otherwise
                    // the request is left to the compression path, which receives the same
                    // mediaFiles and fileNames lists.
                    if(largeMediaFiles.isEmpty())getUrlList(fileNames, mediaFiles,0)
                }

                if (!largeMediaFiles.isEmpty()) {
                    // compressImages renames the compressed files, adds their tags to
                    // tagsByFileName and reports them to this listener as event 225.
                    compressImages(largeMediaFiles,largeMediaFilesTags, PublishFileListener(mediaFiles,this, fileNames ))
                }
        }else {
                Utility.showToastIfEnabled(serviceContext, "VideoFecth Media Info", showDebugToast)
                // Video mode expects extras of these exact types: "duration" a Long, "startMs" and
                // "endMs" Ints, "path" a String; any other type fails the cast and reaches the
                // outer catch.
                sourceDurationMs = intent.getSerializableExtra("duration") as Long
                trimStartMs = intent.getSerializableExtra("startMs") as Int
                trimEndMs = intent.getSerializableExtra("endMs") as Int
                val videoPath = intent.getSerializableExtra("path") as String
                // getExternalFilesDir can return null, in which case !! throws into the outer
                // catch.
                val destinationFolder= applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
                destinationFolder.mkdirs()
                // The timestamp keeps each trim from overwriting an earlier output in the same
                // folder.
                val outputFileName = "trimmedVideo_${System.currentTimeMillis()}.mp4"
                val destinationFile= File(destinationFolder, outputFileName)
                // Holders for VideoCompressTask's arguments: duration receives the bitrate key and
                // height the trimmed file's size in MB, as assigned below.
                var duration=0
                var width=0
                var height= 0.0f
                val fileNames = ArrayList<String>()
                // The video list is laid out as index 0 the thumbnail and index 1 the source
                // video, so at least two media entries are required; fewer throw
                // IndexOutOfBoundsException into the outer catch.
                val uri = Uri.fromFile(File(mediaFiles[1].absolutePath))
                // Trimming runs on BackgroundExecutor, so exceptions raised while starting it are
                // caught by the inner catch below rather than by onStartCommand's catch.
                BackgroundExecutor.execute(object : BackgroundExecutor.Task(null, null) {
                    override fun doWork() {
                        try {
                            TrimVideoUtils.startTrim(applicationContext,uri,destinationFile,trimStartMs,trimEndMs,sourceDurationMs,object :
                                VideoTrimmingListener{
                                // Reads the trimmed output's metadata, then chooses between
                                // compression and direct upload by output size.
                                override fun onFinishedTrimming(uri: Uri?) {
                                    Utility.showToastIfEnabled(serviceContext, "Finish Trmming", showDebugToast)
                                    val mediaInfo = MediaMetadataRetriever()
                                    try {
                                        mediaInfo.setDataSource(uri?.path)
                                        // extractMetadata can return null for a missing key, and
                                        // parsing that throws NumberFormatException, which sends
                                        // control to the fallback values.
                                        duration = Integer.parseInt(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE))
                                        width = Integer.parseInt(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
                                        // Size in MB of the trimmed file, for example 52,428,800
                                        // bytes gives 50.0.
                                        height = destinationFile.length() / (DIVIDE_BY * DIVIDE_BY).toFloat()
                                        videoDuration=Integer.parseInt(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                                        videoHeight=Integer.parseInt(mediaInfo.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
                                        videoWidth=width
                                        logEvent("VIDEO_META_DATA", "duration: $videoDuration height: $videoHeight width: $width")
                                    }catch (e: Exception){
                                        // Fallback values; with height 300.0 the test below (300.0
                                        // > 300.0) is false, so a video whose metadata cannot be
                                        // read is uploaded without compression.
                                        duration = 10000000
                                        width = 1080
                                        height = 300.0F
                                        ExceptionLogger.getLogger(this.javaClass).logException(e)
                                    } finally {
                                        mediaInfo.release()
                                    }

                                    // Outputs over 300 MB go to VideoCompressTask after a 5000 ms
                                    // delay, receiving this service, the metadata values, the
                                    // trimmed uri and the shared lists.
                                    if(height > 300.0F) {
                                        Utility.showToastIfEnabled(serviceContext, "check video compatibility and compress if", showDebugToast)
                                       val task = Handler()
                                        task.postDelayed(VideoCompressTask(this@PublishService,duration, width, height, uri, fileNames, mediaFiles), 5000)
                                    }else {
                                        Utility.showToastIfEnabled(
                                            serviceContext,
                                            "check video compatibility and upload else",
                                            showDebugToast
                                        )
                                        // Direct path: fileNames holds only the thumbnail name,
                                        // and the source video at index 1 is replaced by the
                                        // trimmed file; mode 1 uploads the thumbnail first, and
                                        // that success requests a second URL for files[1] in mode
                                        // 2.
                                        fileNames.add(mediaFiles[0].name)
                                        mediaFiles.removeAt(1)
                                        mediaFiles.add(destinationFile)
                                        getUrlList(fileNames, mediaFiles,1)
                                    }
                                }

                                override fun onErrorWhileViewingVideo(what: Int, extra: Int) {}
                                override fun onVideoPrepared() {
                                    Utility.showToastIfEnabled(serviceContext, "onVideoPrepared Trmming", showDebugToast)
                                }

                                override fun onCancel() {}
                                override fun onTrimStarted() {}

                            })
                        }catch (e: Throwable) {
                            // Catches anything thrown while starting the trim, including Errors,
                            // and ends the publish.
                            finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                        }
                    }
                })
           }
        } catch (e: Exception) {
            logEvent("ERROR_1", Utility.serializeToJsonString(e.localizedMessage))
            Utility.showToastIfEnabled(serviceContext, "Trmming Exception", showDebugToast)
            ExceptionLogger.getLogger(PublishService::class.java).logException(e)
            finishWithMessage("Pic could not be uploaded", resources.getString(R.string.error_publish_post))
        }
        // Not restarted after the process is killed, since the work depends on this intent's
        // extras.
        return START_NOT_STICKY
    }

    /**
     * Compresses the large images with Luban into a cache folder, renames each output to a
     * UUID-based name while recording its tags, and reports the renamed list to the listener as
     * event 225.
     */
    fun compressImages(
        largeMediaFiles: ArrayList<File>,
        tags: List<LocalTaggedPhotos>,
        listener: SybenorEventListener
    ) {
        // Luban's disk cache directory inside the app cache
        val appCacheDir = cacheDir
        var lubanCacheDir: File?
        if (appCacheDir != null) {
            lubanCacheDir = File(appCacheDir, "luban_disk_cache")
            // mkdirs returns false both on failure and when the folder already exists, so the
            // folder is dropped only if it is also not an existing directory; Luban then gets
            // null.
            if (!lubanCacheDir.mkdirs() && (!lubanCacheDir.exists() || !lubanCacheDir.isDirectory)) {
                lubanCacheDir = null
            }
        } else {
            if (Log.isLoggable("Luban", Log.ERROR)) {
                Log.e("Luban", "default disk cache dir is null")
            }
            lubanCacheDir = null
        }
        // Instance of builder where files are added to be compressed.
        val luban = Luban(lubanCacheDir)
        // Set compress image file.
        luban.files = ArrayList(largeMediaFiles)
        // THIRD_GEAR is Luban's compression level, and output is written as JPEG.
        luban.putGear(Luban.THIRD_GEAR)
        luban.setCompressFormat(Bitmap.CompressFormat.JPEG)

        // Compress images and receive the results in the listener
        luban.launch(object : OnMultiCompressListener {
                override fun onStart() {
                }

                // Any compression failure ends the whole publish, including the small files
                // already copied.
                override fun onError(e: Throwable) {
                    logEvent("ERROR_PHOTO_COMPRESS_FAILURE", e.localizedMessage)
                    finishWithMessage("Pic could not be uploaded", resources.getString(R.string.error_publish_post))

                }

                // Pairs compressedFiles[i] with tags[i], so it relies on Luban returning outputs
                // in input order.
                override fun onSuccess(compressedFiles: MutableList<File>) {

                    // Rename each compressed file to a unique name and link it with its tags
                    val updatedCompressedFiles = ArrayList<File>() // Create a new list to hold the updated compressed files

                    // The name is uuid plus the compressed file's own extension, and the tag entry
                    // is keyed by that new name before the rename is attempted.
                    for ((index, file) in compressedFiles.withIndex()) {
                        val uuid = Utility.generateUuid()
                        try {
                            val extension = getFileExtension(file)
                            val fileName = uuid + extension
                            val newFile = File(file.parent, fileName)

                            // Link the file name with tags in the hashmap
                           tagsByFileName!![newFile.name] = tags[index].tagList!!
                            // Rename the cached file
                            if (file.exists()) {
                                file.renameTo(newFile)
                            }

                            // Add the renamed file to the updated compressed files list
                            updatedCompressedFiles.add(newFile)
                            logEvent("EXTENSION", "extension: $extension")
                            logEvent("UUID", "uuid: $uuid")
                            logEvent("FILE_NAME", "file name: ${newFile.name}")
                        } catch (e: Exception) {
                            logEvent("ERROR_2", "create new file crash" + e.localizedMessage)
                            ExceptionLogger.getLogger(PublishService::class.java).logException(e)
                            // On failure the original file is kept in the list and
                            // finishWithMessage runs, but the loop continues and the listener is
                            // still sent event 225.
                            updatedCompressedFiles.add(file)
                            finishWithMessage("Rename File Error", resources.getString(R.string.error_publish_post))
                        }
                    }
                    // Event code 225 is the same code that compressVideo's onSuccess sends with
                    // the compressed video path.
                    listener.onEvent(225, updatedCompressedFiles)
                }
            })

    }

    /**
     * Builds the callback for VideoCompress: progress is shown under the notif_trimming title on
     * every call, unlike onUploadProgress which throttles to steps of 20, and success forwards the
     * output path to the listener as event 225.
     */
    fun compressVideo(listener: SybenorEventListener): VideoCompress.CompressListener {
        // Shows the compression progress in the notification and hands the compressed video path to the listener
        return object : VideoCompress.CompressListener {
            override fun onStart() {
                Utility.showToastIfEnabled(serviceContext, "Video Trimming Started", showDebugToast)
            }

            override fun onFail() {
                Utility.showToastIfEnabled(serviceContext, "Video Trimming Fail", showDebugToast)
                finishWithMessage("Pic could not be uploaded", resources.getString(R.string.error_publish_post))
            }

            override fun onProgress(percent: Float) {
                progressNotification!!.setContentTitle(serviceContext.resources.getString(R.string.notif_trimming))
                val progress = percent.toInt()
                progressNotification!!.setContentText("$progress%")
                progressNotification!!.setProgress(100, progress, false)
                notificationManager?.notify(185, progressNotification!!.build())
            }

            override fun onSuccess(compressVideoPath: String) {
                listener.onEvent(225, compressVideoPath)
                Utility.showToastIfEnabled(serviceContext, "Video Trimming Success", showDebugToast)
            }
        }
    }

    /**
     * Returns the text from the last dot, dot included: "IMG_1.jpg" gives ".jpg" and "a.tar.gz"
     * gives ".gz"; a name with no dot makes lastIndexOf return -1 and substring throws.
     */
    fun getFileExtension(file: File): String {
        return file.name.substring(file.name.lastIndexOf("."))
    }

  /**
   * Copies each small image to a new file in the cache folder and maps the copy's name to its
   * tags; it replaces tagsByFileName with a new map, so it must run before any compressed files
   * are added to the map.
   */
  fun createTempFiles(files: ArrayList<File>, tags: List<LocalTaggedPhotos>): ArrayList<File> {
        tagsByFileName = HashMap()
        val resultFiles = ArrayList<File>()

        files.forEachIndexed { index, file ->
            val uuid = Utility.generateUuid()
            // Called outside the try, so a file name without a dot throws out of this method into
            // onStartCommand's catch.
            val extension = getFileExtension(file)
            logEvent("UUID", "create temp file for loop: uuid: $uuid")
            try {

                // createTempFile adds random characters between prefix and suffix, so the key
                // below uses the created file's real name rather than uuid + extension.
                val uploadFileWithUuid = File.createTempFile(uuid, extension, applicationContext.cacheDir)
                FileUtils.copyFile(file, uploadFileWithUuid)
                resultFiles.add(uploadFileWithUuid)
                tagsByFileName!![uploadFileWithUuid.name] = tags[index].tagList!!
            } catch (e: Exception) {
                logEvent("ERROR_2", "create temp crash" + e.localizedMessage)
                ExceptionLogger.getLogger(PublishService::class.java).logException(e)
                finishWithMessage("Error During Create Temp Files", resources.getString(R.string.error_publish_post))
            }
        }
        logEvent("MAP_UUID", "Map UUID: 2" + Utility.serializeToJsonString(tagsByFileName))

        return resultFiles
    }

    /**
     * A null list ends the publish and returns an empty list; entries whose mediaPath is null are
     * skipped, so the result can be shorter than the input.
     */
    fun collectMediaFiles(mediaList: List<LocalTaggedPhotos>?): ArrayList<File> {
        val files = ArrayList<File>()
        if (mediaList == null) {
            logEvent("IMAGE_PATH_EMPTY_OR_NULL", "Empty or null path")
            finishWithMessage("Image Local Path Empty", resources.getString(R.string.error_publish_post))
        } else {
            mediaList.forEach { media ->
                val path = media.mediaPath
                if (path != null) {
                    val file = File(path)
                    files.add(file)
                }
            }
        }
        return files
    }

    /**
     * Sends the names as FileName JSON to get upload URLs, then continues by mode: 0 applies the
     * URLs to the feed and PUTs every image, 1 PUTs the video thumbnail, 2 PUTs the video to the
     * first URL; any other value does nothing after the response.
     */
    fun getUrlList(filesList: ArrayList<String>, files: ArrayList<File>, index: Int) {
        try {
            apiRx<UrlResponse> {
                val jsonString = Utility.serializeToJsonString(FileName(filesList))
                val fileNames = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
                single = ApiRepository.requestUrl(fileNames)
                onSuccess = { response ->
                    try {
                       // Exceptions thrown in a continuation, such as a null data list meeting !!,
                       // are caught here and end the publish.
                       when(index) {
                            0-> {applyUploadUrls(response)
                                uploadUrl(response,files,0)
                            }
                           1->uploadUrl(response,files,1)
                           2->uploadSingleVideo(response.data!![0].uplaodURL!!,files)

                       }

                    }catch (ex: Exception){
                        finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                        AppHelpers.logException(this@apiRx, ex)
                    }
                }
                onError = {
                    finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                    AppHelpers.logError(this@apiRx, it)
                }
            }
        }catch (e: Exception){
            finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
            ExceptionLogger.getLogger(PublishService::class.java).logException(e)
        }
    }

    /**
     * PUTs files[1] (the video) with ProgressRequestBody reporting to onUploadProgress, then
     * builds a single type-8 Photo pointing to the video and its thumbnail files[0] and adds the
     * post.
     */
    private fun uploadSingleVideo(uploadUrl: String, files: ArrayList<File>) {
        try {
            val body = files[1].asRequestBody("video/mp4".toMediaType()).toString()
            val uploadRequestBody = ProgressRequestBody(files[1],
                body, this)
            apiRx<Response<Void>> {
                single = ApiRepository.sendToUrl(uploadUrl, uploadRequestBody)
                onSuccess = {
                    feedPhotos.add(Photo())
                    if(feedPhotos.size>0){
                        // The Photo is filled only when the feed still has local media entries;
                        // its tags come from the first entry.
                        if(feed?.localMediaTagList!=null && !feed?.localMediaTagList.isNullOrEmpty()){
                            feedPhotos[0].tagDetails = feed?.localMediaTagList!![0].tagList
                            feedPhotos[0].s3Path =  files[1].name
                            feedPhotos[0].key =  files[1].name
                            feedPhotos[0].photoType = 8
                            feedPhotos[0].thumbnail =  files[0].name
                            feedPhotos[0].width = videoWidth
                            feedPhotos[0].height = videoHeight
                            feedPhotos[0].duration = videoDuration
                        }
                    }
                    if(feedPhotos[0]!=null){
                        // Dropping localMediaTagList leaves only feedMediaList in the serialized
                        // feed.
                        feed?.feedMediaList = listOf(feedPhotos[0])
                        feed?.localMediaTagList = null
                        videoWidth?.toInt()?.let {
                            feed?.width= it
                        }
                        // If the metadata read failed, videoDuration is null and toString() stores
                        // the text "null".
                        feed?.duration = videoDuration.toString()
                        Utility.showToastIfEnabled(
                            serviceContext,
                            "Video Uploaded Add Tag",
                            showDebugToast
                        )

                        val jsonString = Utility.serializeToJsonString(feed)
                        addTagPost(jsonString)
                    }
                    Toast.makeText(serviceContext, "SuccessFully Video", Toast.LENGTH_LONG).show()
                }
                onError = {
                    finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                    AppHelpers.logError(this@apiRx, it)
                    Toast.makeText(serviceContext, "Error1", Toast.LENGTH_LONG).show()
                }
            }
        }catch (e2: Exception){
            try {
                finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                ExceptionLogger.getLogger(PublishService::class.java).logException(e2)
            }catch (e: Exception){
                finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
            }
        }
    }

    /**
     * Pairs URL entry i with files[i], so the server's URL list must follow the order of the names
     * requested.
     */
    private fun uploadUrl(response: UrlResponse, files: ArrayList<File>, index: Int) {
        try {
            response.data?.forEachIndexed { fileIndex, data ->
                try {
                    val body = files[fileIndex].asRequestBody("image/jpeg".toMediaTypeOrNull())
                    apiRx<Response<Void>> {
                        single = ApiRepository.sendToUrl(data.uplaodURL!!, body)
                        onSuccess = {
                            if(index==0) {
                                // Mode 0 counts successes; with 3 URLs the third success triggers
                                // addTagPost and the counter returns to 0.
                                uploadedCount += 1
                                if (uploadedCount == response.data!!.size) {
                                    val jsonString = Utility.serializeToJsonString(feed)
                                    addTagPost(jsonString)
                                    uploadedCount = 0
                                }
                            }
                            else if(index==1){
                                // Mode 1 follows a thumbnail PUT by requesting a URL for the
                                // video's name, handled in mode 2.
                                val fileNames: ArrayList<String> = arrayListOf(files[1].name)
                                getUrlList(fileNames,files,2)
                            }
                        Toast.makeText(serviceContext, "SuccessFully", Toast.LENGTH_LONG).show()
                        }
                        onError = {
                            finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                            AppHelpers.logError(this@apiRx, it)
                            Toast.makeText(serviceContext, "Error1", Toast.LENGTH_LONG).show()
                        }
                    }
                }catch (e: Exception){
                    finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                    ExceptionLogger.getLogger(PublishService::class.java).logException(e)
                }
            }
        }catch (e: Exception){
            finishWithMessage("Some Error During Trimming", resources.getString(R.string.error_publish_post))
            ExceptionLogger.getLogger(PublishService::class.java).logException(e)
            Toast.makeText(serviceContext, "Error2", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Posts the feed JSON and ends the publish either way: errCode 0 means success, while any
     * other code, or a null error object, counts as failure.
     */
    private fun addTagPost(jsonString: String) {
        try {
            logEvent("FEED_AFTER_MEDIA_UPLOAD", jsonString)
            Utility.showToastIfEnabled(
                serviceContext,
                "Video Uploaded Add Tag Started",
                showDebugToast
            )
            val jsonReq: RequestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
            apiRx<AddPostResponse> {
                single = ApiRepository.apiService.addPost(jsonReq)
                onSuccess = { response ->
                    if (response.error?.errCode == 0) {
                        logEvent("ADD_POST_RESPONSE_NOT_NULL", Utility.serializeToJsonString(response))
                        Utility.showToastIfEnabled(
                            serviceContext,
                            "Video Uploaded Add Tag Success",
                            showDebugToast
                        )
                        finishWithMessage("Post published", resources.getString(R.string.publish_success))
                    } else {
                        Utility.showToastIfEnabled(
                            serviceContext,
                            "Video Uploaded Add Tag Error",
                            showDebugToast
                        )
                        finishWithMessage("Post publishing error", resources.getString(R.string.error_publish_post))
                        logEvent("ADD_POST_RESPONSE_NULL", Utility.serializeToJsonString(response))
                    }
                }
                onError = {
                    logEvent("ERROR_ADD_POST_1", it.localizedMessage)
                    Utility.showToastIfEnabled(
                        serviceContext,
                        "Video Uploaded Add Tag Server Error",
                        showDebugToast
                    )
                    AppHelpers.logError(this@apiRx, it)
                    finishWithMessage("Error while adding post" + it.localizedMessage, resources.getString(R.string.error_publish_post))
                }
            }
        } catch (convertEx: Exception) {
            logEvent("ERROR_ADD_POST_2", convertEx.localizedMessage)
            Utility.showToastIfEnabled(
                serviceContext,
                "Video Uploaded Add Tag catch server",
                showDebugToast
            )

            convertEx.let { ExceptionLogger.getLogger(PublishService::class.java).logException(it) }
            finishWithMessage("Could not convert to string " + convertEx.localizedMessage, resources.getString(R.string.error_publish_post))
        }
    }

    /**
     * Builds one type-1 Photo per returned URL, with tags looked up by the echoed fileName, makes
     * that list the feed's media and sets the bucket image to the first upload URL.
     */
    private fun applyUploadUrls(response: UrlResponse) {
        response.data?.forEachIndexed { index, url ->
            feedPhotos.add(Photo())
            feedPhotos[index].tagDetails = tagsByFileName!![url.fileName]
            feedPhotos[index].key = url.fileName
            feedPhotos[index].photoType = 1
            feedPhotos[index].s3Path = url.fileName
        }
        feed?.feedMediaList = feedPhotos
        // With data null the loop above is skipped but this !! throws, which getUrlList's catch
        // turns into a failed publish.
        feed?.bucket?.imageUrl = response.data!![0].uplaodURL
        feed?.localMediaTagList = null
    }

    /**
     * Events are written only while the LOGS_PUBLISH remote flag is true, to the debug log and to
     * Repository with the current sessionId.
     */
    fun logEvent(editType: String, editBucket: String?) {
        try {
            when {
                FirebaseRemoteConfig.getInstance().getBoolean(LOGS_PUBLISH) -> {
                    AppLog.d("\uD83D\uDC40" + editType + " " + editBucket)
                    Repository.getInstance(applicationContext).logEvent(editType, editBucket, sessionId)
                }
            }
        }catch (e: Exception){
            e.let { ExceptionLogger.getLogger(PublishService::class.java).logException(it) }
            // A failure while logging also ends the publish.
            finishWithMessage("log Events", resources.getString(R.string.error_publish_post))
        }
    }

    /**
     * Every failure path and the success path end here. When several uploads fail, each failure
     * calls this and sends its own broadcast. After it runs, callbacks still in flight see feed,
     * tagsByFileName and sessionId as null, and the next publish starts with no photos.
     */
    fun finishWithMessage(message: String, toastMessage: String) {
        val intent = Intent()
        // Listeners registered for this action receive the toastMessage text under the "MESSAGE"
        // extra.
        intent.action = "com.sybenor.bucketlist.broadcast.string"
        intent.putExtra("MESSAGE", toastMessage)
        sendBroadcast(intent)
        feed=null
        tagsByFileName=null
        sessionId=null
        feedPhotos=ArrayList()
        // Removes the notification and leaves the foreground state.
        stopForeground(true)
    }

    /**
     * MAX_FILE_LENGTH_IN_MB is the size above which images are compressed, and DIVIDE_BY squared
     * converts bytes to MB; INTENT_EXTRA is the key of the Feed extra.
     */
    companion object {
       const val INTENT_EXTRA = "PUBLISH_POST"
        const val MAX_FILE_LENGTH_IN_MB = 10F
        const val DIVIDE_BY = 1024
        const val SHOW_COMPRESS_PROGRESS="SHOW_COMPRESS_PROGRESS"
        const val SHOW_DEBUG_TOAST="SHOW_DEBUG_TOAST"
        const val LOGS_PUBLISH ="LOGS_PUBLISH"
    }
}
