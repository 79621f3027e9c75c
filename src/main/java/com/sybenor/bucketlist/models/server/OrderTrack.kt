/*
 * Pairs an order state number with its completion text; both JSON keys are required.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderTrack(
        @Json(name = "order_state") var orderState: Int,
        @Json(name = "completed_on") var completedON: String
)
