/*
 * Relays video compression callbacks to the publishing service: success passes the compressed file
 * path to the event listener, failure finishes the service with an error, progress updates its
 * notification, and each stage can show a debug toast.
 */
package com.sybenor.bucketlist.newAddFlow

import com.iamkdblue.videocompressor.VideoCompress
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Utility

class CompressVideoListener(private val service: PublishService,
                            private val listener: SybenorEventListener): VideoCompress.CompressListener {
    override fun onStart() {
        Utility.showToastIf(service.serviceContext, "Video Trimming Started", service.showDebugToast)
    }

    override fun onSuccess(compressVideoPath: String) {
        listener.onEvent(225, compressVideoPath)
        Utility.showToastIf(service.serviceContext, "Video Trimming Success", service.showDebugToast)
    }

    override fun onFail() {
        Utility.showToastIf(service.serviceContext, "Video Trimming Fail", service.showDebugToast)
        service.finishWithMessage("Pic could not be uploaded", service.resources.getString(R.string.error_publish_post))
    }

    override fun onProgress(percent: Float) {
        // progressNotification must be built before progress arrives, or the !! throws.
        service.progressNotification!!.run {
            setOngoing(true)
            setContentTitle(service.serviceContext.resources.getString(R.string.notif_trimming))
            // Truncates, so 42.9 shows as 42% of a bar whose maximum is 100.
            val progress = percent.toInt()
            setContentText("${progress}%")
            setSmallIcon(R.drawable.ic_upload_white)
            setProgress(100, progress, false)
            setOnlyAlertOnce(true)
            // Reusing id 185 replaces the same notification on each update, and setOnlyAlertOnce
            // keeps those updates silent.
            service.notificationManager?.notify(185, service.progressNotification!!.build())
        }
    }
}
