/*
 * Carries the "results" list of Photo and the "error" object; both default to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoResponse(
    @Json(name = "results") var data: List<Photo>? = null,
    @Json(name = "error") var error: Error? = null
)
