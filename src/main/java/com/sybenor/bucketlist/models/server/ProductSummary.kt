/*
 * Holds one product's summary as received from the server, with Moshi mapping each snake_case JSON
 * key onto a matching property.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter at compile time. Every property defaults to null, so a key missing
 * from the JSON leaves its field null. Prices and discount arrive as strings, while activeFlag is
 * an integer.
 */
@JsonClass(generateAdapter = true)
open class ProductSummary(
        @Json(name = "discount")
        var discount: String? = null,
        @Json(name = "price")
        var price: String? = null,
        @Json(name = "product_id")
        var productId: String? = null,
        @Json(name = "product_name")
        var productName: String? = null,
        @Json(name = "active_flag")
        var activeFlag: Int? = null,
        @Json(name = "product_url")
        var productUrl: String? = null,
        @Json(name = "product_image")
        var productImageUrl: String? = null,
        @Json(name = "discount_price")
        var discountPrice: String? = null
)
