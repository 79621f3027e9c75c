/*
 * Pairs an optional verification result, null by default, with a required error object.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentVerificationResponse(
    @field:Json(name = "result") var result: PaymentVerificationResult? = null,
    @field:Json(name = "error") var error: Error
)
