/*
 * Wraps an optional error and a list of buckets; the list is read from the JSON key "result".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BucketResponse(
    @Json(name = "error")
    val error: Error? = null,
    @Json(name = "result")
    val data: List<Bucket>? = null
)
