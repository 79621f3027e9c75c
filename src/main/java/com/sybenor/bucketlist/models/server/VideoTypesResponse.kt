/*
 * Holds the list of VideoTypes read from the "result" key, or null when that key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoTypesResponse(
        @Json(name = "result")
        var result: MutableList<VideoTypes> ? = null
)
