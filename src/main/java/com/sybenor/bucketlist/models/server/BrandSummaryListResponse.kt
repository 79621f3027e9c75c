/*
 * Wraps a brand-list reply: the "result" array becomes data and the "error" object becomes error,
 * and both stay null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandSummaryListResponse(
    @field:Json(name = "result")
    var data: List<BrandSummary>? = null,
    @field:Json(name = "error")
    var error: Error? = null
)
