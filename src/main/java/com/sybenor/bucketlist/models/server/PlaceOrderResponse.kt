/*
 * Holds a placed-order reply: the order result plus an error code and message, all required.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceOrderResponse(

    @Json(name = "result") val result: PlaceOrder,
    @Json(name = "errCode") val errorCode: Int,
    @Json(name = "errMsg") val errorMessage: String
)
