/*
 * Describes one feed post as Moshi maps it from JSON, with several server names mapped to
 * different property names. It implements Serializable so instances can pass through Java
 * serialization. Every property has a default, so JSON that carries only some of the keys can
 * still be parsed.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class FeedSummary(
    @Json(name = "postId")
    var feedId: String? = null,
    @Json(name = "isLiked")
    var isLiked: Long = 0,
    @Json(name = "views")
    var views: String? = null,
    @Json(name = "bucket_id")
    var bucketId: String? = null,
    @Json(name = "like_id")
    var likeId: String? = null,
    @Json(name = "bliName")
    var feedTitle: String? = null,
    @Json(name = "showPath")
    var feedImageUrl: String? = null,
    @Json(name = "hlsPath")
    var m3u8Url: String? = null,
    @Json(name = "duration")
    var duration: String? = null,
    @Json(name = "hasProduct")
    var hasProduct: Boolean = false,
    @Json(name = "serverUser")
    var user: ServerUser? = null,
    @Json(name = "numLikes")
    var likeCount: String = "0",
    @Json(name = "height")
    var height: Int = 0,
    @Json(name = "width")
    var width: Int = 0,
    @Transient
    var isSelected: Boolean = false,
    @Transient
    var subcatId: String = ""
) : Serializable {

    // Copies all fields except views, duration and hasProduct
    constructor(feedSummary: FeedSummary) : this(
        feedId = feedSummary.feedId,
        isLiked = feedSummary.isLiked,
        bucketId = feedSummary.bucketId,
        likeId = feedSummary.likeId,
        feedTitle = feedSummary.feedTitle,
        feedImageUrl = feedSummary.feedImageUrl,
        m3u8Url = feedSummary.m3u8Url,
        user = feedSummary.user,
        likeCount = feedSummary.likeCount,
        height = feedSummary.height,
        width = feedSummary.width,
        isSelected = feedSummary.isSelected,
        subcatId = feedSummary.subcatId
    )
}
