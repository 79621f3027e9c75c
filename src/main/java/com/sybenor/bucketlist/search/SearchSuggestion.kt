/*
 * Moshi-parsed search suggestions: top search strings, brands, products and users, each read from
 * its own JSON key. Every list defaults to null, so a missing key leaves its field null rather
 * than empty.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser

@JsonClass(generateAdapter = true)
data class SearchSuggestion(
    @Json(name = "topSearch")
    var topSearch: List<String>? = null,
    @Json(name = "topBrands")
    var topBrandList: List<BrandSummary>? = null,
    @Json(name = "topProducts")
    var topProductList: List<Product>? = null,
    @Json(name = "topUser")
    var topUserList: List<ServerUser>? = null
)
