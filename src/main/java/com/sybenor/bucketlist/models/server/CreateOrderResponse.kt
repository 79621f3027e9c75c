/*
 * Response envelope: an optional CreateOrder under result and a required Error under error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOrderResponse(
    @Json(name = "result") var createOrder: CreateOrder? = null,
    @Json(name = "error") var orderId: Error
)
