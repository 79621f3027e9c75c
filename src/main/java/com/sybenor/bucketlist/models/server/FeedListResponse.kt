/*
 * Moshi model for a feed list reply: a required result list and an optional error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedListResponse(
    @Json(name = "result")
    var data: List<FeedSummary>,
    @Json(name = "error")
    var error: Error? = null
)
