/*
 * Groups optional user, brand and product result lists; each defaults to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchAll (
    @Json(name = "user") var user: List<ServerUser>? = null,
    @Json(name = "brand") var brand: List<BrandSummary>? = null,
    @Json(name = "product") var product: List<Product>? = null
)
