/*
 * Mutable holder for a message and an Otp result read from JSON; both default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmationOtpResponse(
    @field:Json(name = "message")
    var message: String? = null,

    @field:Json(name = "result")
    var result: Otp? = null
)
