/*
 * Compresses the video at the URI's path with the medium preset into a timestamped mp4 in the
 * service's external cache directory. The kind-1 PublishFileListener built here expects a single
 * path string when it is handed its result.
 */
package app.clicks

import android.net.Uri
import com.iamkdblue.videocompressor.VideoCompress
import com.sybenor.bucketlist.newAddFlow.CompressVideoListener
import com.sybenor.bucketlist.newAddFlow.PublishService
import java.io.File

class VideoCompressTask(
    private val service: PublishService,
    private val bitRate: Int,
    private val width: Int,
    private val fileSize: Float,
    private val uri: Uri?,
    private val fileNameList: ArrayList<String>,
    private val mediaFileList: ArrayList<File>
) : Runnable {

    override fun run() {
        // Throws if the URI or its path is null.
        val path = uri?.path!!
        val listener = PublishFileListener(fileNameList, mediaFileList, service)
        VideoCompress.compressVideoMedium(
            path,
            "" + service.externalCacheDir + File.separator + "upload_" + System.currentTimeMillis() + ".mp4",
            CompressVideoListener(service, listener)
        )
    }
}
