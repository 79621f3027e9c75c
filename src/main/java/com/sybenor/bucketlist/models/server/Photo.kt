/*
 * Holds one photo or media item from the server, with every property nullable and defaulting to
 * null, so any of its JSON keys may be missing or null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * With generateAdapter = true, Moshi finds PhotoJsonAdapter by name for this class, and
 * Serializable works only if the TagsSummary elements are serializable too.
 */
@JsonClass(generateAdapter = true)
data class Photo(
    @Json(name = "photo_id") val photoId: String? = null,
    @Json(name = "glocation") val gLocation: String? = null,
    @Json(name = "lat") val latitude: String? = null,
    @Json(name = "lng") val longitude : String? = null,
    @Json(name = "thumbnail") var thumbnail: String? = null,
    @Json(name = "photo_type") var photoType: Int? = null,
    @Json(name = "s3_path") var s3Path: String? = null,
    @Json(name = "key") var key: String? = null,
    @Json(name = "width") var width: Int? = null,
    @Json(name = "height") var height: Int? = null,
    @Json(name = "duration") var duration: Int? = null,
    @Json(name = "colors") val colors: List<String>? = null,
    @Json(name = "rotation") val rotation: Int? = null,
    @Json(name = "photo_path") val photoPath: String? = null,
    @Json(name = "tagDetails") var tagDetails: List<TagsSummary>? = null
) : Serializable
