package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults are used when a key is missing from the JSON.
 */
@JsonClass(generateAdapter = true)
data class SearchBrandResponse(
    @field:Json(name = "result") var data: List<SearchBrand>? = null,
    @field:Json(name = "error") var error : Error? = null
)
