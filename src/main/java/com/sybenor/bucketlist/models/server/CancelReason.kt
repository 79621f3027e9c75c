/*
 * Cancellation reason with a required id and reason; isSelected, read under its own name, defaults
 * to false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelReason(
    @Json(name = "id")
    var id:String,
    @Json(name = "reason")
    var reason:String,
    var isSelected:Boolean =false
)
