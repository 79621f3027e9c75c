/*
 * Models a category entry: web and mobile image URLs, image text, type and id, each an optional
 * string defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryListNew(
    @Json(name = "image_url_web")
    var imageUrlWeb: String? = null,
    @Json(name = "image_url_mob")
    var imageUrlMob: String? = null,
    @Json(name = "image_text")
    var imageText: String? = null,
    @Json(name = "type")
    var type: String? = null,
    @Json(name = "id")
    var id: String? = null
)
