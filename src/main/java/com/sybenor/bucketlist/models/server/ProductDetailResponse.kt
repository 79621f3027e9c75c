/*
 * Wraps a product detail reply, with the product under "result" and an error under "error", both
 * optional.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductDetailResponse (
    @Json(name = "result")
    var data: Product? = null,
    @Json(name = "error")
    var error: Error? = null
)
