/*
 * Holds a server reply: a user under the "result" key and an error under "error", both optional.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserSummaryResponse(
    @Json(name = "result") var data: ServerUser? = null,
    @Json(name = "error") var error: Error? = null
)
