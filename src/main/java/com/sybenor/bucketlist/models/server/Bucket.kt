/*
 * Serializable bucket as read from JSON; every field, including image height and width, is a
 * nullable String defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Bucket(
    @Json(name = "imageUrl")
    var imageUrl: String? = null,
    @Json(name = "bucketName")
    var bucketName: String? = null,
    @Json(name = "bucketId")
    var bucketId: String? = null,
    @Json(name = "imageH")
    var imageH: String? = null,
    @Json(name = "imageW")
    var imageW: String? = null
): Serializable
