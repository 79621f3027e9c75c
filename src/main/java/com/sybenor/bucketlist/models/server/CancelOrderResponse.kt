/*
 * Optional success flag and message from JSON keys success and message, both defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelOrderResponse(
    @Json(name = "success")
    var success: Boolean? = null,
    @Json(name = "message")
    var message: String? = null
)
