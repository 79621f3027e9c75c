/*
 * Models the server's product list reply, a result list, an error and a total count, each left
 * null when the JSON omits it.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductListResponse(
    @field:Json(name = "result")
    var data: MutableList<Product>? = null,
    @field:Json(name = "error")
    var error: Error? = null,
    @Json(name = "total_product")
    val totalProduct: Int? = null
)
