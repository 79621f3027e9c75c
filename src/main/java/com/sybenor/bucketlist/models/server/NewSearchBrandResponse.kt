/*
 * Holds brand summaries from "result" and an Error from "error"; either may be null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewSearchBrandResponse(
        @Json(name = "result") var data:List<BrandSummary>? = null,
        @Json(name = "error") var error: Error? = null
)
