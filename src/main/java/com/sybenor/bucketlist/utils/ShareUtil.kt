/*
 * Shares content through Android's send chooser using a FileProvider URI.
 * generateSaveAndShareImage can draw a view into a bitmap and writes the image as a PNG under the
 * cache's images folder. It then either notifies the listener or builds a send intent that points
 * at that file. shareVideo builds the same kind of intent for an existing video path. Failures are
 * logged rather than thrown.
 */
package com.sybenor.bucketlist.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import com.sybenor.bucketlist.base.SybenorEventListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import android.view.View

object ShareUtil {

    suspend fun generateSaveAndShareImage(context: Context, shareText: String, imageName: String, viewToManipulate: View?, sharingPackage: String, source: Int, listener: SybenorEventListener) {
        var capturedImage: Bitmap? = null
        if(viewToManipulate!=null) {
            //Drawing the view into a bitmap of its size
            try {
                // A bitmap needs a non-zero size, so a view not yet measured makes this throw, and
                // the method then returns with nothing shared.
                val returnedBitmap = Bitmap.createBitmap(viewToManipulate.width, viewToManipulate.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(returnedBitmap)
                // The background is drawn first, or white if the view has none, so areas the view
                // leaves transparent are filled in the PNG.
                val bgDrawable = viewToManipulate.background
                if (bgDrawable != null) {
                    bgDrawable.draw(canvas)
                } else {
                    canvas.drawColor(Color.WHITE)
                }
                viewToManipulate.draw(canvas)
                capturedImage = returnedBitmap
            } catch (e: Exception) {
                Log.d("Utility", "\uD83C\uDF83" + e.localizedMessage)
                ExceptionLogger.getLogger(Utility::class.java).logException(e)
                return
            }
        }
        var filePath = ""
        //Saving file to the cache memory
        try {
            val cachePath = File(context.cacheDir, "images")
            cachePath.mkdirs() // don't forget to make the directory
            // A fixed name in a fixed folder replaces the previous image on each call; when there
            // is no view, no bitmap is written.
            val stream = FileOutputStream("$cachePath/$imageName")
            // overwrites this image every time
            capturedImage?.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.close()
            filePath = ("$cachePath")
        } catch (e: IOException) {
            e.printStackTrace()
            filePath=""
        }

        //Sharing part
        if(sharingPackage.isEmpty() && source != 9) {
            listener.onEvent(167, true)
        } else {
            try {
                val newFile = File(context.cacheDir, "images")
                val imagePath = File(newFile, imageName)
                // The authority is the package name plus .provider, and the path is rebuilt from
                // the same cache folder and file name used when saving.
                val contentUri: Uri? = FileProvider.getUriForFile(context, context.packageName + ".provider", imagePath)
                if (contentUri != null) {
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/*"
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                    // Lets the receiving app read the content URI.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // An empty package leaves the chooser open to every app that accepts the
                    // intent.
                    if (sharingPackage.isNotEmpty()) {
                        sendIntent.setPackage(sharingPackage)
                    }
                    sendIntent.setDataAndType(contentUri, "image/*")
                    sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                    context.startActivity(Intent.createChooser(sendIntent, "Choose an app"))
                }
            } catch (e: java.lang.Exception) {
                ExceptionLogger.getLogger(ShareUtil::class.java).logException(e)
            }
        }

    }

    public fun shareVideo(context: Context, shareText: String?, videoPath: String, sharingPackage: String) {
        try {
            val videoAsFile = File(videoPath)
            val contentUri: Uri? = FileProvider.getUriForFile(context, context.packageName + ".provider", videoAsFile)
            if (contentUri != null) {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/*"
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (sharingPackage.isNotEmpty()) {
                    sendIntent.setPackage(sharingPackage)
                }
                sendIntent.setDataAndType(contentUri, "video/*")
                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
                context.startActivity(Intent.createChooser(sendIntent, "Choose an app"))
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.getLogger(ShareUtil::class.java).logException(e)
        }
    }
}
