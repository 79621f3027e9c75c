/*
 * Holds shop filter data that Moshi maps from snake_case JSON keys. Every field is nullable and
 * defaults to null, so absent keys stay null.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewShopFilter(
    @Json(name = "filter_by")
    var filterDetailsList: List<FilterDetails>? = null,
    @Json(name="gender")
    var genderList: List<TagDetails>? = null,
    @Json(name="sort_by")
    var sortBy: SortBy? = null,
    @Json(name="filter_at")
    var filterAt: List<FilterAt>? = null,
    @Json(name="total_products")
    var totalProducts: String? = null
)
