/*
 * Holds one content item in the form the server sends it, and Moshi maps each JSON key to a
 * property whose name sometimes differs from the key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter has a default, so a missing key keeps that default; likeCount is a non-null
 * String defaulting to "0", and the adapter rejects JSON null for isLiked, hasProduct, likeCount,
 * height and width.
 */
@JsonClass(generateAdapter = true)
data class ContentResponse(
        @Json(name = "postId")var feedId: String? = null,
        @Json(name = "isLiked") var isLiked: Long = 0,
        @Json(name = "bucket_id") var bucketId: String? = null,
        @Json(name = "like_id") var likeId: String? = null,
        @Json(name = "bliName") var feedTitle: String? = null,
        @Json(name = "showPath") var feedImageUrl: String? = null,
        @Json(name = "hlsPath") var m3u8Url: String? = null,
        @Json(name = "duration") var duration: String? = null,
        @Json(name = "hasProduct") var hasProduct: Boolean = false,
        @Json(name = "serverUser") var user: ServerUser? = null,
        @Json(name = "numLikes") var likeCount: String = "0",
        @Json(name = "image") var image: String? = null,
        @Json(name = "views") var views: String? = null,
        @Json(name = "deepLink") var deepLink: String? = null,
        @Json(name = "height") var height: Int = 0,
        @Json(name = "width") var width: Int = 0
)
