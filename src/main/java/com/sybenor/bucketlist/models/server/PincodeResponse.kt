/*
 * Pairs an optional Pincode under "result" with an optional "error" object; each is null when
 * absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PincodeResponse(
    @Json(name = "result") val data: Pincode? = null,
    @Json(name = "error") val error: Error? = null
)
