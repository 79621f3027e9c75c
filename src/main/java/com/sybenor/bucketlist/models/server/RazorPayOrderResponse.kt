/*
 * Reply wrapper holding an optional order under result and an optional Error under error, both
 * null by default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RazorPayOrderResponse(
    @Json(name = "result")
    val razorPayOrder: RazorPayOrder?= null,
    @Json(name = "error")
    val error: Error? = null
)
