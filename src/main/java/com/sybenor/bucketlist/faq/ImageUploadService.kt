/*
 * Uploads a list of image files in two network steps while running as a foreground service.
 * onStartCommand sends the file names as JSON to get upload URLs, and uploadUrl then sends each
 * file as an image/jpeg body to the URL at the same index. Notification 185 is shown by
 * startForeground and updated in place by onUploadProgress. Every ending, success or failure, goes
 * through sendResultBroadcast, which broadcasts the message and stops the service; uploadedCount,
 * shared by the per-file callbacks, decides when all uploads have succeeded.
 */
package com.sybenor.bucketlist.faq

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.NotificationHandler
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.apiRx
import com.sybenor.bucketlist.models.server.FileName
import com.sybenor.bucketlist.models.server.UrlResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ImageUploadCallback
import com.sybenor.bucketlist.utils.Utility

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

class ImageUploadService : Service(), ImageUploadCallback {
    private var uploadedCount = 0
    private var photoFiles = ArrayList<File>()
    private var photoNames = ArrayList<String>()
    private var notificationBuilder: NotificationCompat.Builder? = null
    private var notificationManager: NotificationManager? = null
    /**
     * Kept so the Toasts inside the apiRx blocks can reach the service, since this inside those
     * blocks refers to the apiRx receiver.
     */
    private var serviceContext = this
    
    override fun onUploadProgress(progress: Int) {
        notificationBuilder!!.apply {
            // Determinate bar with a maximum of 100, so progress is read as a percentage; a value
            // of 40 fills the bar to 40 and shows "40%".
            setProgress(100, progress, false)
            setContentText("$progress%")
            setOngoing(true)
            setSmallIcon(R.drawable.ic_upload_white)
            setContentTitle(resources.getString(R.string.notif_publish_msg))
            setSilent(true)
            // Posted under the same id as startForeground, so it replaces the foreground
            // notification instead of adding a second one.
            notificationManager?.notify(185, build())
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The caller must put an ArrayList<File> under "PHOTOS"; a null intent or a missing extra
        // makes this cast throw, outside the try below.
        photoFiles = intent?.getSerializableExtra("PHOTOS") as ArrayList<File>
        // Get the NotificationManager instance
        notificationBuilder = NotificationHandler.buildUploadNotification(resources.getString(R.string.notif_upload_image), this)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        startForeground(185, notificationBuilder?.build())
        // Cleared because a later start command reuses this instance; names are added in file
        // order, which uploadUrl relies on when it pairs the i-th URL with the i-th file.
        photoNames.clear()
        photoFiles.map { it ->
            photoNames.add(it.name)
        }
        try {
            apiRx<UrlResponse> {
                single = ApiRepository.requestUrl(
                    Utility.serializeToJsonString(FileName(photoNames))
                        .toRequestBody("application/json; charset=utf-8".toMediaType())
                )
                onSuccess = { response ->
                    try {
                        uploadUrl(response, photoFiles)
                    } catch (e: Exception) {
                        sendResultBroadcast(
                            "Some Error During Trimming",
                            resources.getString(R.string.error_publish_post)
                        )
                        ExceptionLogger.forClass(this@apiRx.javaClass).log(e)
                    }
                }

                onError = { e ->
                    sendResultBroadcast(
                        "Some Error During Trimming",
                        resources.getString(R.string.error_publish_post)
                    )
                    ExceptionLogger.forClass(this@apiRx.javaClass).log(e)
                }
            }
        } catch (e: Exception) {
            sendResultBroadcast(
                "Some Error During Trimming",
                resources.getString(R.string.error_publish_post)
            )
            ExceptionLogger.forClass(ImageUploadService::class.java).log(e)
        }
        // A killed service is not recreated, so no restart calls this method with a null intent.
        return Service.START_NOT_STICKY
    }

    /**
     * Starts one request per URL without waiting for the previous one; each success adds to
     * uploadedCount, and success is reported only when the count reaches the number of URLs. With
     * 3 URLs, the third success broadcasts and resets the count, while any single failure
     * broadcasts the error and stops the service at once.
     */
    private fun uploadUrl(response: UrlResponse, list: ArrayList<File>) {
        uploadedCount = 0
        try {
            response.data?.forEachIndexed { i, url ->
                try {
                    var imageBody: RequestBody
                    // More URLs than files makes this index throw, which the catch below turns
                    // into the error broadcast.
                    val imageFile = list[i]
                    imageBody = imageFile.asRequestBody("image/jpeg".toMediaType())
                    apiRx<Response<Void>> {
                        // A null upload URL throws here and is handled the same way.
                        single = ApiRepository.sendToUrl(url.uplaodURL!!, imageBody)

                        onSuccess = {
                            uploadedCount += 1
                            if (uploadedCount == response.data!!.size) {
                                Toast.makeText(serviceContext, resources.getString(R.string.image_upload_success), Toast.LENGTH_LONG).show()
                                sendResultBroadcast(
                                    "Image uploaded",
                                    resources.getString(R.string.image_upload_success)
                                )
                                uploadedCount = 0
                            }
                        }
                        onError = { e ->
                            sendResultBroadcast("Some Error During Trimming", resources.getString(R.string.error_publish_post))
                            ExceptionLogger.forClass(this@apiRx.javaClass).log(e)
                            Toast.makeText(serviceContext, "Error1", Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: java.lang.Exception) {
                    sendResultBroadcast(
                        "Some Error During Trimming",
                        resources.getString(R.string.error_publish_post)
                    )
                    ExceptionLogger.forClass(ImageUploadService::class.java).log(e)
                }
            }
        } catch (e: Exception) {
            sendResultBroadcast(
                "Some Error During Trimming",
                resources.getString(R.string.error_publish_post)
            )
            ExceptionLogger.forClass(ImageUploadService::class.java).log(e)
            Toast.makeText(serviceContext, "Error2", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only the message goes into the broadcast. stopForeground(true) removes the notification and
     * leaves foreground state, and stopSelf then stops the service, its work being done.
     */
    private fun sendResultBroadcast(title: String, message: String){
        val intent = Intent()
        intent.action = "com.sybenor.bucketlist.broadcast.string"
        intent.putExtra("MESSAGE", message)
        sendBroadcast(intent)
        stopForeground(true)
        stopSelf()
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }
}
