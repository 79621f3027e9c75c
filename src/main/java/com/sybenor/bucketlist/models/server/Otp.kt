/*
 * Holds the message, secret and status fields, each nullable and null by default, so an empty JSON
 * object parses.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Otp(
    @field:Json(name = "message")
    var message: String? = null,
    @field:Json(name = "secret")
    var secret: String? = null,
    @field:Json(name = "status")
    var status: Int? = null
)
