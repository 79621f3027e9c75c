/*
 * Request body holding one required order id, written under the key order_id.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RazorPayOrderRequest(
    @Json(name = "order_id")
    val orderId: String
)
