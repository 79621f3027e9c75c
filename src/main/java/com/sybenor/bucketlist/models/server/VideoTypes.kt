/*
 * Describes one video type sent by the server. Every property is mutable and nullable and defaults
 * to null, and typeId1 uses its own name as the JSON key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoTypes (
        @Json(name = "id")
        var id: Int? = null,

        @Json(name = "type_id")
        var typeId: Int? = null,

        var typeId1: String? = null,

        @Json(name = "image_text")
        var imageText: String? = null,

        @Json(name = "image_url_mob")
        var imageUrlMob: String? = null,

        @Json(name = "type")
        var type: String? = null,
)
