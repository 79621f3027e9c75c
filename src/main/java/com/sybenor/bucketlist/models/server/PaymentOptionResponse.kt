/*
 * Holds the list of payment options read from the JSON key result.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOptionResponse(
    @field:Json(name = "result") var result: List<PaymentOption>
)
