/*
 * Holds a server reply with an optional error and the image path read from userImgPath; both
 * default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomPicUrlResponse(
    @field:Json(name = "error") val error: Error? = null,
    @field:Json(name = "userImgPath") val s3Path: String? = null
)
