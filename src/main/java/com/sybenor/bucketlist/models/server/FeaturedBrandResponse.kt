/*
 * Holds a TagsSummary list under result and an error object under error, both null by default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeaturedBrandResponse(

        @Json(name = "result")
        var data: List<TagsSummary>? = null,

        @Json(name = "error")
        var error: Error? = null
)
