/*
 * Wraps a required "result" filter list and an optional "error" object from JSON.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Filter(@Json(name = "result")  var data: FilterListResponse, @Json(name = "error") var error: Error? = null)
