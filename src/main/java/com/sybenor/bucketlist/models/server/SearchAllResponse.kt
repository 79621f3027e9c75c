/*
 * Wraps an optional SearchAll result and an optional error, both defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAllResponse (
    @Json(name = "result") var data: SearchAll? = null,
    @Json(name = "error") var error: Error? = null
)
