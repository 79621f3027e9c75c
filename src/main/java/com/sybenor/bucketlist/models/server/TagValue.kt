/*
 * Holds a tag's name, id and handle from the server; each field is nullable and defaults to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagValue(
        @field:Json(name = "tag_name")
        var tagName: String?= null,
        @field:Json(name = "id")
        var id: String?= null,
        @Json(name = "handle")
        var handle: String?= null
)
