/*
 * Describes one image entry that Moshi reads from and writes to JSON, with @Json mapping each
 * snake_case key to a property. The two image URLs are required and non-null, and the other nine
 * strings are optional and default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Urls(
    @Json(name = "image_url_web") var imageUrlWeb: String,
    @Json(name = "image_url_mob") var imageUrlMob: String,
    @Json(name = "image_text") var imageText: String? = null,
    @Json(name = "image_discription") var imageDiscription: String? = null,
    @Json(name = "collection_url") var collectionUrl: String? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "id") var id: String? = null,
    @Json(name = "filter_id") var filterId: String? = null,
    @Json(name = "deeplink_url") var deeplinkUrl: String? = null,
    @Json(name = "template_id") var templateId: String? = null,
    @Json(name = "handle") var handle: String? = null
)
