/*
 * Holds the verification outcome: every field is nullable and defaults to null, so any of the five
 * snake_case keys may be missing or null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentVerificationResult(
    @Json(name = "success") var success: Boolean? = null,
    @Json(name = "rzp_order_id") var razrPayOrderId: String? = null,
    @Json(name = "order_id") var orderId: String? = null,
    @Json(name = "amount") var amount: String? = null,
    @Json(name = "message") var message: String? = null
)
