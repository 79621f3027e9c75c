/*
 * Moshi codegen model for a reply carrying a numeric code and a string result.
 */
package com.sybenor.bucketlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SwopStoreResponse(
    @Json(name = "code")
    var code: Int,
    @Json(name = "result")
    var result: String
)
