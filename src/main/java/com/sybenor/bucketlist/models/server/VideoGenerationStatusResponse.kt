/*
 * Holds a video generation status reply: the download URL and message are required strings, while
 * the numeric status may be absent and then defaults to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoGenerationStatusResponse(
        @Json(name = "video_download_url")
        val videoDownloadUrl: String,
        @Json(name = "download_status")
        val downloadStatus: Int? = null,
        @Json(name = "download_status_msg")
        val downloadStatusMsg: String,
)
