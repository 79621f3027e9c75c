package com.sybenor.bucketlist.videoTrimming.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File

/**
 * Resolves content and file Uris to filesystem paths, returning null when none can be found.
 */
object FileUtils {
    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            cursor = context.contentResolver.query(uri!!, projection, selection, selectionArgs, null)
            // An empty result gives null. Only the first row is read.
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(columnIndex)
            }
        } finally {
            // The cursor is closed on both the return and exception paths.
            cursor?.close()
        }
        return null
    }

    /**
     * @param context The context.
     * @param uri The Uri to query.
     */
    @SuppressLint("NewApi")
    fun getPath(context: Context, uri: Uri): String? {
        // Stays null for any scheme other than content or file.
        var pathToReturn: String? = null
        var uriEndPoint: Uri? = null
        if (DocumentsContract.isDocumentUri(context, uri)) {
            when {
                isExternalStorageDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // "primary:DCIM/a.mp4" splits to ["primary", "DCIM/a.mp4"] and resolves under
                    // the external storage directory. Other volumes give null.
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    return if ("primary".equals(type, ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    } else {
                        null
                    }
                }
                isDownloadsDocument(uri) -> {
                    val id = DocumentsContract.getDocumentId(uri)
                    try {
                        // Only numeric ids can be appended. Other ids raise NumberFormatException,
                        // which is handled below.
                        val contentUri = ContentUris.withAppendedId(Uri.parse(
                            "content://downloads/public_downloads"), java.lang.Long.valueOf(id))
                        return getDataColumn(context, contentUri, null, null)
                    } catch (e: NumberFormatException) {
                        // Non-numeric ids are used only with the raw:/ prefix and only if the file
                        // exists. Otherwise control falls through to the scheme checks below.
                        if (id.startsWith("raw:/")) {
                            val filePath = id.substring(5)
                            val file = File(filePath)
                            if (file.exists()) {
                                return filePath
                            }
                        }
                    }
                }
                isMediaDocument(uri) -> {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // "video:42" gives type "video", and "42" becomes the _id selection argument.
                    val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val type = split[0]
                    // For a type other than image, video or audio, uriEndPoint stays null and
                    // getDataColumn throws on uri!!.
                    when (type) {
                        "image" -> {
                            uriEndPoint = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                        "video" -> {
                            uriEndPoint = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                        "audio" -> {
                            uriEndPoint = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                    }

                    val selection = "_id=?"
                    val selectionArgs = arrayOf(split[1])
                    return getDataColumn(context, uriEndPoint, selection, selectionArgs)
                }
            }
        }
        // uri.scheme!! throws for a Uri without a scheme.
        if ("content".equals(uri.scheme!!, ignoreCase = true)) {
            // For this Photos authority, the last path segment is returned as the path instead of
            // querying the provider.
            pathToReturn = if ("com.google.android.apps.photos.content" == uri.authority) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
            pathToReturn = uri.path
        }
        return pathToReturn
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }
}
