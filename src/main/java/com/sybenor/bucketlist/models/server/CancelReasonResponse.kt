/*
 * Server reply carrying a required list of CancelReason entries under result and a required
 * message.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelReasonResponse(
    @Json(name = "result")
    var result:List<CancelReason>,
    @Json(name = "message")
    var message:String
)
