/*
 * Backs the single post screen: it holds the shown post (feed), the current user and UI flags, and
 * makes the post's server calls for video status, bucket list, products, follow and like. Request
 * callbacks report through postValue on MutableLiveData fields, which works from any thread, and
 * each field is exposed read-only through a matching Alias getter. The video flow runs
 * checkAndDownloadVideo, which posts a generation status and stores the download URL on feed, then
 * downloadPost, which streams the file into app storage while posting progress, and then
 * saveVideoToGallery, which copies a finished file into the shared gallery. trackEvent turns
 * screen actions into analytics events.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.app.Application
import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.callbacks6.SinglePostEventDispatcher
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.downloadService.DownloadProgressListener
import com.sybenor.bucketlist.base.downloadService.DownloadRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.local.LocalTagsModel
import com.sybenor.bucketlist.models.local.VideoGenerationStatus
import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.models.server.VideoGenerationStatusResponse
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class SinglePostViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * currentUser and isMuted below copy their values from this repository once, at construction,
     * so later changes in the repository do not reach those two fields.
     */
    val repository: Repository = Repository.getInstance(application!!)
    private val application: Application = application
    val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * Reads repository.isLoggedIn on every access instead of caching it.
     */
    val isVideoEnabled get() = repository.isLoggedIn

    /**
     * The private MutableLiveData fields can only be written inside this class, while the public
     * ones (downloadUrl, shareText, downloading, userEvent) are also written from outside, for
     * example by GenerateShareTextListener and SendUserEventAction.
     */
    private val productsLiveData = MutableLiveData<ArrayList<Product?>?>()
    /**
     * Carries no payload: every post to it in this class is null, so an emission only signals that
     * loading the products failed.
     */
    private val productsErrorLiveData = MutableLiveData<Any?>()

    private val progressLiveData = MutableLiveData<Int?>()

    val downloadUrlLiveData = MutableLiveData<String?>()
    /**
     * Receives null when a download starts and the Throwable when that download fails.
     */
    private val downloadStateLiveData = MutableLiveData<Any?>()
    val shareTextLiveData = MutableLiveData<String?>()
    val downloadingLiveData = MutableLiveData<Boolean?>()
    private val videoStatusLiveData = MutableLiveData<VideoGenerationStatus<*>?>()
    /**
     * Each post is a two-element list: the event name, then that event's JSON properties as a
     * string.
     */
    private val analyticsLiveData = MutableLiveData<List<String?>>()
    val userEventLiveData = MutableLiveData<Boolean>()

    /**
     * No code in this class assigns feed; the request methods read its ids, and
     * checkAndDownloadVideo writes its videoDownloadUrl.
     */
    var feed: Feed? = null
    var currentUser: ServerUser? = repository.currentUser
    /**
     * Holds its own copy of the last non-empty product list, separate from the copy posted to
     * productsLiveData.
     */
    var products: ArrayList<Product?>? = null
    var isLoadingProducts = false
    var isProductsLoaded = false

    @JvmField
    var isLiked = false

    var isFollowed = false
    var isSharing: Boolean = false
    /**
     * Starts empty and is filled by GenerateShareTextListener with its prefix followed by the
     * short link.
     */
    var shareText: String = ""
    var isMuted: Boolean = repository.videoMute

    var tags: ArrayList<LocalTagsModel?>? = null
    val productsAlias: LiveData<ArrayList<Product?>?>
        get() = productsLiveData



    val productsErrorAlias: LiveData<Any?>
        get() = productsErrorLiveData

    val progressAlias: LiveData<Int?>
        get() = progressLiveData

    val downloadUrlAlias: LiveData<String?>
        get() = downloadUrlLiveData

    val shareTextAlias: LiveData<String?>
        get() = shareTextLiveData

    val downloadStateAlias: LiveData<Any?>
        get() = downloadStateLiveData

    val downloadingAlias: LiveData<Boolean?>
        get() = downloadingLiveData

    val videoStatusAlias: LiveData<VideoGenerationStatus<*>?>
        get() = videoStatusLiveData

    val analyticsAlias: LiveData<List<String?>>
        get() = analyticsLiveData



    var isDownloadingVideo = false
    // Set once the stored mute setting has been applied to the player, and when a download is
    // ready to share.
    var isMuteStateApplied = false
    var isShareRequested = false
    // The name other screens use for repository.
    val repo: Repository
        get() = repository
    /**
     * Fetches the generation status of the post's video and publishes it
     */
    fun checkAndDownloadVideo() {
        // If feed or its id is null, the map stays empty and the status request goes out without
        // post_id.
        val parameterMap = HashMap<String, Any>()
        feed?.feedId?.let { parameterMap["post_id"] = it }
        apiRx<VideoGenerationStatusResponse> {
            single = ApiRepository.apiService.getVideoStatus(parameterMap)
            onSuccess = { response: VideoGenerationStatusResponse ->
                if (response.downloadStatus != null) {
                    val status = response.downloadStatus
                    Log.info(response.downloadStatus.toString())
                    // downloadStatus 0 posts NotGenerated, 1 posts Generating, and 2 stores the
                    // returned URL and posts Generated; any other number posts nothing, as does a
                    // null status.
                    if (status == null || status != 0) {
                        if (status != null && status == 1) {
                            videoStatusLiveData.postValue(VideoGenerationStatus.Generating)
                        } else if (status != null && status == 2) {
                            // The URL is stored on feed before Generated is posted, so an observer
                            // that reacts to Generated can already read feed.videoDownloadUrl.
                            feed?.videoDownloadUrl = response.videoDownloadUrl
                            videoStatusLiveData.postValue(VideoGenerationStatus.Generated)
                        }
                    } else {
                        videoStatusLiveData.postValue(VideoGenerationStatus.NotGenerated)
                    }
                }
            }
            // A failed status request posts false to downloadingLiveData, the only place this
            // method touches that field.
            onError = { e: Throwable ->
                downloadingLiveData.postValue(false)
                AppHelpers.logError(this, e)
            }
        }
    }

    /**
     * The request's result is only logged; nothing is posted to any LiveData, and a failure to
     * build the body is logged too.
     */
    fun addToBucketList(flag: Int) {
        try {
            val requestObject = JSONObject()
            // JSONObject.put with a null value leaves the key out, so without a feed id the body
            // holds only flag.
            requestObject.put("postId", feed?.feedId)
            requestObject.put("flag", flag)
            val requestBody = requestObject.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaType())
            apiRx<AddPostResponse> {
                single = ApiRepository.apiService.addPost(requestBody)
                success { s: AddPostResponse ->
                    Log.debug(s.toString())
                }
                onError { e: Throwable ->
                    Log.debug("👺" + e.message)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
        }
    }

    /**
     * A null downloadUrl does nothing beyond clearing the download state.
     */
    fun downloadPost(downloadUrl: String?) {
        // Clears any error left from an earlier attempt before the new download begins.
        downloadStateLiveData.postValue(null)
        val listener = object: DownloadProgressListener{
            override fun onProgress(bytesRead: Long, contentLength: Long) {
                //Indicate Progress Here
                try {
                    // Example: 512 bytes read of 2048 gives 512 * 100 / 2048 = 25. A negative
                    // contentLength gives a negative percentage.
                    val percentage = (bytesRead * 100 / contentLength).toInt()
                    Log.debug(percentage.toString())
                    // Percentages outside 0..100 are dropped instead of being posted as progress.
                    if (percentage in 0..100) progressLiveData.postValue(
                        percentage
                    )
                } catch (e: IOException) {
                    ExceptionLogger.forClass(javaClass).log(e)
                }
            }
        }
        try {
            // Every download targets video.mp4 in the app's external Downloads folder.
            // getExternalFilesDir returns null when that storage is unavailable, and the !! then
            // throws.
            val folder = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val file = File(folder!!, "video.mp4")
            if (downloadUrl != null) {
                val downloadRepository = DownloadRepository(listener)
                Log.debug("downloadFile: $downloadUrl")
                val executor = Schedulers.io()
                // The HTTP call runs and is disposed on the IO scheduler. The body is mapped
                // through AppHelpers.byteStream and handed to DownloadStreamConsumer(file, this)
                // on the computation scheduler, and the subscriber DownloadStreamConsumer(this,
                // file) then runs on the main thread.
                downloadRepository
                    .service
                    .download(downloadUrl)
                    ?.subscribeOn(executor)
                    ?.unsubscribeOn(executor)
                    ?.map(AppHelpers.byteStream)
                    ?.observeOn(Schedulers.computation())
                    ?.doOnNext(DownloadStreamConsumer(file, this))
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.doOnError { t: Throwable? ->
                        Log.debug("Error $t")
                        // An error passes through this hook and then through the subscribe error
                        // callback below, so downloadStateAlias receives the same Throwable from
                        // both.
                        downloadStateLiveData.postValue(t)
                    }
                    ?.subscribe(
                        DownloadStreamConsumer(this, file)
                    ) { t: Throwable? ->
                        Log.debug("Error $t")
                        downloadStateLiveData.postValue(t)
                    }
            }
        } catch (e: IOException) {
            // Only an IOException raised while setting up the chain lands here; stream errors
            // arrive through the Rx error callbacks instead.
            ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
        }
    }

    fun fetchProductListFromServer() {
        try {
            val parameterMap = HashMap<String, Any>()
            // Builds the same post_id map as checkAndDownloadVideo, and it stays empty when there
            // is no feed id.
            feed?.feedId?.let { parameterMap["post_id"] = it }

            apiRx<ProductListResponse> {
                single = ApiRepository.apiService.getProductList(parameterMap)
                onSuccess = { response: ProductListResponse ->
                    try {
                        // A null or empty list counts as a failure, so productsErrorLiveData fires
                        // in place of productsLiveData.
                        if (response.data != null && response.data!!.isNotEmpty()) {
                            products = ArrayList(response.data!!)
                            // Posts a second copy, so observers and the products field never share
                            // one list instance.
                            productsLiveData.postValue(ArrayList(response.data!!))
                        } else {
                            productsErrorLiveData.postValue(null)
                        }
                    } catch (e: Exception) {
                        // A failure while handling the response is reported on the same error
                        // channel as a network error.
                        productsErrorLiveData.postValue(null)
                        AppHelpers.logException(this, e)
                    }
                }
                onError = { e: Throwable ->
                    productsErrorLiveData.postValue(null)
                    AppHelpers.logError(this, e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
        }
    }

    /**
     * Recomputed on each access from the repository's current user, not from the currentUser field
     * taken at construction.
     */
    val isOwnPost: Boolean
        get() = repository.currentUser?.userId.equals(feed?.user?.contributorId)
    

    fun toggleFollow() {
        // Elvis binds tighter than ==, so this is (isFollowed ?: 0L) == 1L. Example: isFollowed 1
        // gives true, 0 gives false, and a missing feed gives 0, so false.
        repository!!.followUser(feed?.user?.contributorId, feed?.isFollowed ?: 0L ==1L, EmptyEventListener)
    }


    fun likePost(){
        // Tracked before the like request is made; the click listener has already flipped
        // isLiked, so IS_LIKED records the new state.
        trackEvent("CLICK_LIKE", "")
        // feed!! throws NullPointerException when no post has been set.
        repository!!.likeFeed(feed!!,SinglePostEventDispatcher(this, 3))

    }


    /**
     * event_name picks a branch by exact, case-sensitive match, and names with no branch do
     * nothing. Each branch builds its JSON, mostly starting from AppHelpers.jsonOf("SCREEN_NAME",
     * "SINGLE_CONTENT_PAGE"), posts [name, json] to analyticsLiveData and sends a matching
     * Analytics.trackEvent. The meaning of any depends on the event: a product id, a comment
     * source, a List whose first item is used, or a TagsSummary.
     */
    fun trackEvent(event_name: String?, any: Any) {


        try {
            when (event_name) {
                "CLICK_LIKE" -> {
                    val clickLikeObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    clickLikeObj.put("FEED_ID", feed?.feedId)
                    // Records feed.isLiked, not this view model's isLiked field; with no feed the
                    // value is the string "null".
                    clickLikeObj.put("IS_LIKED", feed?.isLiked.toString())
                    val click_like = listOf(
                        "CLICK_LIKE",
                        clickLikeObj.toString()
                    )
                    analyticsLiveData.postValue(click_like)
                    Analytics.trackEvent(
                        "CLICK_LIKE",
                        "SINGLE_CONTENT_PAGE",
                        feed?.feedId,
                        feed?.isLiked.toString(),
                        repository!!.currentUser?.userId
                    )
                }
                "CLICK_BACK" -> {
                    val clickUserObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    val click_user = listOf(
                        "CLICK_BACK",
                        clickUserObj.toString()
                    )
                    analyticsLiveData.postValue(click_user)
                    Analytics.trackEvent("CLICK_BACK", "SINGLE_CONTENT_PAGE")

                }
                "ClICK_MUTE" -> {
                    val muteOBj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    muteOBj.put("FEED_ID", feed?.feedId)
                    muteOBj.put("IS_MUTE", isMuted.toString())
                    val click_user = listOf(
                        "ClICK_MUTE",
                        muteOBj.toString()
                    )
                    analyticsLiveData.postValue(click_user)
                    Analytics.trackEvent(
                        "ClICK_MUTE",
                        "SINGLE_CONTENT_PAGE",
                        feed?.feedId,
                        isMuted.toString()
                    )

                }
                "CLICK_PRODUCT" -> {
                    val prodObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    prodObj.put("PRODUCT_ID", any.toString())
                    val click_product = listOf(
                        "CLICK_PRODUCT",
                        prodObj.toString()
                    )
                    analyticsLiveData.postValue(click_product)
                    Analytics.trackEvent(
                        "CLICK_PRODUCT",
                        "SINGLE_CONTENT_PAGE",
                        any.toString()
                    )

                }
                "CLICK_SHARE_EARN" -> {
                    val shareObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    // The JSON carries the feed id, while Analytics.trackEvent receives any
                    // instead.
                    shareObj.put(
                        "FEED_ID",
                        feed?.feedId.toString()
                    )
                    val click_share_earn = listOf(
                        "CLICK_SHARE_EARN",
                        shareObj.toString()
                    )
                    analyticsLiveData.postValue(click_share_earn)
                    Analytics.trackEvent(
                        "CLICK_SHARE_EARN",
                        "SINGLE_CONTENT_PAGE",
                        any.toString()
                    )

                }
                "WISH_LIST_POST" -> {
                    val wishList = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    val wish_post = listOf(
                        "WISH_LIST_POST",
                        wishList.toString()
                    )
                    analyticsLiveData.postValue(wish_post)
                    Analytics.trackEvent(
                        "WISH_LIST_POST",
                        "SINGLE_CONTENT_PAGE",
                        repository!!.currentUser?.userId
                    )

                }
                "CLICK_USER" -> {
                    // any must be a List with at least one item. A different type throws
                    // ClassCastException and an empty list throws IndexOutOfBoundsException, and
                    // the catch below passes both on.
                    val requiredData = any as List<*>
                    val userObj = JSONObject()
                    // USER_ID goes into the JSON only when logged in. It comes from the
                    // currentUser snapshot, which Analytics receives in either case.
                    if (repository!!.isLoggedIn) {
                        userObj.put("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                        userObj.put("PRODUCT_ID", requiredData[0].toString())
                        userObj.put("USER_ID", currentUser?.userId)
                    } else {
                        userObj.put("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                        userObj.put("PRODUCT_ID", requiredData[0].toString())
                    }
                    val click_user = listOf(
                        "CLICK_USER",
                        userObj.toString()
                    )
                    analyticsLiveData.postValue(click_user)
                    Analytics.trackEvent(
                        "CLICK_USER",
                        "SINGLE_CONTENT_PAGE",
                        requiredData[0].toString(),
                        currentUser?.userId
                    )

                }
                "CLICK_REPORT_POST" -> {
                    val reportObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    // USER_ID is left out of the JSON when there is no id, but Analytics still
                    // receives the possibly null id.
                    if (repository!!.currentUser != null && repository!!.currentUser?.userId != null) {
                        reportObj.put("USER_ID", repository!!.currentUser?.userId)
                    }
                    reportObj.put("FEED_ID", feed?.feedId)
                    val click_report_post = listOf(
                        "CLICK_REPORT_POST",
                        reportObj.toString()
                    )
                    analyticsLiveData.postValue(click_report_post)
                    Analytics.trackEvent(
                        "CLICK_REPORT_POST",
                        "SINGLE_CONTENT_PAGE",
                        feed?.feedId,
                        repository!!.currentUser?.userId
                    )
                }
                "CLICK_FOLLOW" -> {
                    val followObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    followObj.put("USER_ID", repository!!.currentUser?.userId)
                    // toString on a null isFollowed gives the string "null" rather than leaving
                    // the key out.
                    followObj.put("IS_FOLLOWED", feed?.isFollowed.toString())
                    followObj.put("CONTRIBUTOR_ID", feed?.user?.contributorId)
                    val click_follow = listOf(
                        "CLICK_FOLLOW",
                        followObj.toString()
                    )
                    analyticsLiveData.postValue(click_follow)
                    Analytics.trackEvent(
                        "CLICK_FOLLOW",
                        "SINGLE_CONTENT_PAGE",
                        repository!!.currentUser?.userId,
                        feed?.isFollowed.toString(),
                        feed?.user?.contributorId
                    )
                }
                "SHARE_POST" -> {
                    val shareObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    shareObj.put("FEED_ID", feed?.feedId.toString())
                    val share_Post = listOf("SHARE_POST", shareObj.toString())
                    analyticsLiveData.postValue(share_Post)
                    Analytics.trackEvent(
                        "SHARE_POST",
                        "SINGLE_CONTENT_PAGE",
                        feed?.feedId.toString(),
                        repository!!.currentUser?.userId
                    )
                }
                "CLICK_BRAND" -> {
                    // any must be a TagsSummary. The event is posted and tracked under the name
                    // CLICK_TAG, not CLICK_BRAND.
                    val data = any as TagsSummary
                    val jsonObject = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    jsonObject.put("TAG_ID", data.tagId)
                    jsonObject.put("TAG_NAME", data.tagName)
                    val clickTag = listOf(
                        "CLICK_TAG",
                        jsonObject.toString()
                    )
                    analyticsLiveData.postValue(clickTag)
                    Analytics.trackEvent("CLICK_TAG", "SINGLE_CONTENT_PAGE", data.tagId, data.tagName)

                }
                "CLICK_COMMENT" -> {
                    val commentObj = AppHelpers.jsonOf("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                    commentObj.put("USER_ID", repository!!.currentUser?.userId)
                    commentObj.put("FEED_ID", feed?.feedId)
                    commentObj.put("SOURCE", any.toString())
                    val click_Comment = listOf(
                        "CLICK_COMMENT",
                        commentObj.toString()
                    )
                    analyticsLiveData.postValue(click_Comment)
                    Analytics.trackEvent(
                        "CLICK_COMMENT",
                        "SINGLE_CONTENT_PAGE",
                        repository!!.currentUser?.userId,
                        feed?.feedId,
                        any.toString()
                    )

                }
            }
        } catch (t: Exception) {
            // The same exception is rethrown, so bad casts and other failures in any branch reach
            // the caller.
            throw t
        }
    }

    companion object {
        @JvmStatic
        fun saveVideoToGallery(model: SinglePostViewModel, file: File) {
            val resolver: ContentResolver = model.application.contentResolver
            var os: ParcelFileDescriptor? = null
            val directory = Environment.getExternalStorageDirectory().absolutePath +
                    File.separator + Environment.DIRECTORY_DCIM + "/Sybenor"

            // Create Directory if not exists
            val output = File(directory)
            if(!output.exists())
                // The result of mkdirs is not checked; on Android 10 and later, RELATIVE_PATH
                // decides where MediaStore places the file.
                output.mkdirs()

            val filename =  "video_" + System.currentTimeMillis() + ".mp4"

            val metaValues = ContentValues()
            var uri: Uri? = null


            // From Android 10 (Q) on, the entry is inserted with IS_PENDING set to 1, which hides
            // it from other apps until the flag is cleared after the copy.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                metaValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Sybenor")
                metaValues.put(MediaStore.MediaColumns.TITLE, filename)
                metaValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                metaValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                metaValues.put(
                    MediaStore.MediaColumns.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )

                val VIDEO_CONTENT_URI: Uri =
                    MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

                // DATE_TAKEN stays in milliseconds, unlike DATE_ADDED.
                metaValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
                metaValues.put(MediaStore.Video.Media.IS_PENDING, 1)
                uri = resolver.insert(VIDEO_CONTENT_URI, metaValues)
            }
            else {
                val path = Environment.getExternalStorageDirectory().absolutePath +
                        File.separator + Environment.DIRECTORY_DCIM + "/Sybenor"

                val mCaptureFile = File(path, filename)
                metaValues.put(MediaStore.MediaColumns.TITLE, filename)
                metaValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                metaValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                metaValues.put(
                    MediaStore.MediaColumns.DATE_ADDED,
                    System.currentTimeMillis() / 1000
                )
                // Before Android 10, the absolute path in the DATA column fixes the file's
                // location at DCIM/Sybenor/ plus the filename.
                metaValues.put(MediaStore.MediaColumns.DATA, mCaptureFile.absolutePath)

                // Save the video in the external content URI.
                uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, metaValues)
            }


            var bos: FileOutputStream? = null
            var bis: FileInputStream? = null
            try {
                // If insert returned null, os stays null, and FileOutputStream then throws
                // NullPointerException for the null descriptor; the catch logs it and rethrows it.
                os = uri?.let { resolver.openFileDescriptor(it, "w") }
                bos = FileOutputStream(os?.fileDescriptor)
                bis = FileInputStream(file)

                val buf = ByteArray(8192)
                var length: Int
                // read returns -1 at end of file, which ends the loop. Example: a 20,000-byte file
                // is copied as 8192 + 8192 + 3616 bytes.
                while (bis.read(buf).also { length = it } > 0) {
                    bos.write(buf, 0, length)
                }

            }
            catch (t: Exception) {
                // Copy errors are logged, the unfinished gallery entry is removed, and the error
                // is passed on to the caller.
                ExceptionLogger.forClass(SinglePostViewModel::class.java).log(t)
                uri?.let { resolver.delete(it, null, null) }
                throw t
            }
            finally {
                // The output stream, input stream and descriptor are closed on both success and
                // failure; any of them still null is skipped.
                bos?.close()
                bis?.close()
                os?.close()
            }

            // Reached only after a successful copy, because the catch rethrows. Setting IS_PENDING
            // to 0 makes the video visible to other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                metaValues.clear()
                metaValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                uri?.let { resolver.update(it, metaValues, null, null) }
            }
        }
    }
}
