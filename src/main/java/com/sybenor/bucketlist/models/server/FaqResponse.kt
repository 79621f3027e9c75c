/*
 * Holds the result list of Faq and an error object; both default to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FaqResponse(

        @Json(name = "result")
        var data: List<Faq>? = null,

        @Json(name = "error")
        var error: Error? = null
)
