/*
 * Holds a payment order read from JSON: a success flag, order ids, amount, currency and message,
 * plus mutable email and phoneNumber fields that carry no Json name annotation.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RazorPayOrder(
    @Json(name = "success")
    val success: Boolean = false,
    @Json(name = "rzp_order_id")
    val razorPayOrderId: String? = null,
    @Json(name = "order_id")
    val orderId: String? = null,
    @Json(name = "amount")
    val amount: String? = null,
    @Json(name = "currency")
    val currency: String? = null,
    @Json(name = "message")
    val message: String? = null,
    var email: String? = null,
    var phoneNumber: String? = null
)
