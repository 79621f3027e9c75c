/*
 * Wraps an optional "error" object, which is null when the key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PincodeErrorResponse(
    @Json(name = "error") val error: Error? = null
)
