/*
 * Holds an orders reply: a required list under "result" and an optional error that defaults to
 * null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class OrdersResponse (
        @field:Json(name = "result")
        var data:List<OrderDetailResponse>,
        @field:Json(name = "error")
        var error:Error? = null
)
