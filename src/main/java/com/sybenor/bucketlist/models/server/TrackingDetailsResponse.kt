/*
 * Holds a response body whose "result" and "error" keys map to nullable properties that default to
 * null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingDetailsResponse(
    @Json(name = "result")
    var data : TrackingDetails? = null,

    @Json(name = "error")
    var error: Error? = null

)
