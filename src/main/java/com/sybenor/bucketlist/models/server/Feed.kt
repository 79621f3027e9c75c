/*
 * Models one feed post as a Moshi-serializable data class that extends FeedSummary. The @Json
 * names map wire keys onto property names that sometimes differ, such as numShares to shareCount,
 * photos to feedMediaList and numcomments to commentsCount. Every parameter has a default, so keys
 * missing from the JSON keep those defaults.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.local.LocalTaggedPhotos

/**
 * The defaults differ: shareCount starts at 1 while commentsCount starts at 0. isFeatured is a
 * nullable String, not a Boolean, and isAccomplished is the only val.
 */
@JsonClass(generateAdapter = true)
data class Feed(
    @Json(name = "tags")
    var tags: List<String>? = null,
    @Json(name = "numShares")
    var shareCount: Long = 1L,
    @Json(name = "location")
    var location: String? = null,
    @Json(name = "buy_now_url")
    var buyNowUrl: String? = null,
    @Json(name = "photos")
    var feedMediaList: List<Photo>? = null,
    @Json(name = "photosString")
    var feedLocalMediaList: List<String>? = null,
    @Json(name = "taggedUsers")
    var taggedUsers: List<Follower>? = null,
    @Json(name = "video_download_url")
    var videoDownloadUrl: String? = null,
    @Json(name = "is_featured")
    var isFeatured: String? = null,
    @Json(name = "postDesc")
    var postDesc: String? = null,
    @Json(name = "added_to_wishlist")
    var isAddedToWishlist: Int? = null,
    @Json(name = "numcomments")
    var commentsCount: Long = 0L,
    @Json(name = "targetDate")
    var targetDate: String? = null,
    @Json(name = "achieveDate")
    var achieveDate: String? = null,
    @Json(name = "isAccomplished")
    val isAccomplished: Long = 0L,
    @Json(name = "isFollowed")
    var isFollowed: Long = 0L,
    @Json(name = "bucket")
    var bucket: Bucket? = null,
    @Json(name = "postImageUrls")
    var photoImageUrls: List<Photo>? = null,
    @Json(name = "localImageTagList")
    var localMediaTagList: List<LocalTaggedPhotos>? = null
    ) : FeedSummary()
