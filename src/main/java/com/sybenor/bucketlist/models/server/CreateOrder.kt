/*
 * Holds a payment gateway id and order id read from or written to JSON under snake_case keys;
 * either field stays null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation builds this class's JSON adapter at compile time instead of using
 * reflection.
 */
@JsonClass(generateAdapter = true)
data class CreateOrder (
        @Json(name = "payment_gateway_id")
                var paymentGatewayId                    : String                    ? =    null,
        @Json(name = "order_id")
                var orderId                             : String                    ?  =    null
)
