/*
 * Models a server reply with categories under "result" and an optional error under "error", both
 * defaulting when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryList(
    @Json(name = "result")
    var data: List<Category> = emptyList(),
    @Json(name = "error")
    var error: Error? = null
)
