/*
 * Holds an order's "order_id" and "order_token"; both are required and non-null, with no defaults.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceOrder(
    @Json(name = "order_id") val orderId: String,
    @Json(name = "order_token") val orderToken: String
)
