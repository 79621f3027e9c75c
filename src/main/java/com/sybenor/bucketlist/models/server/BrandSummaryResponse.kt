/*
 * Holds one BrandSummary under the JSON key "data" and an optional error; both default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandSummaryResponse(
    @Json(name = "data")
    var data: BrandSummary? = null,
    @Json(name = "error")
    var error: Error? = null
)
