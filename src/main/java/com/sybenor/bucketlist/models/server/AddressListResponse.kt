/*
 * Wraps a required address list under "result" and an optional error under "error".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressListResponse(
    @Json(name = "result")
    var data:List<Address>,

    @Json(name = "error")
    var error: Error? = null
)
