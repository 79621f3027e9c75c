/*
 * Wraps a nullable list of Url read from the JSON key "result".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UrlResponse(
    @Json(name = "result")
    var data: List<Url>? = null
)
