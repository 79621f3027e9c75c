/*
 * Wraps a feed reply: an optional error and an optional list of feed items.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostResponse(
    @field:Json(name = "error") val error: Error? = null,
    @field:Json(name = "result") val data: List<Feed>? = null
)
