/*
 * Holds the sort choice as one Int flag per option under its JSON key, with 1 marking the chosen
 * option; Moshi generates its adapter.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SortBy(
    @Json(name = "featured") var featured: Int? = null,
    @Json(name = "latest") var latest: Int? = null,
    @Json(name = "high_price") var highPrice: Int? = null,
    @Json(name = "low_price") var lowPrice: Int? = null
) {
    override fun toString(): String =
        "SortBy(discount=$featured, relevence=$latest, high_price=$highPrice, low_price=$lowPrice)"
}
