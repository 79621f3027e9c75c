/*
 * Pairs a type string with a list of Values entries; both default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewOnBoard(
        @Json(name = "type") var type: String? = null,
        @Json(name = "value") var value: List<Values>? = null
)
