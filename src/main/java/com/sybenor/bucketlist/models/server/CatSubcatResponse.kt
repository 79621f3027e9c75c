/*
 * Holds a response whose "result" key carries a list of CatSubcat and whose "error" key carries an
 * optional Error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatSubcatResponse(
    @Json(name = "result")
    var data: List<CatSubcat> = emptyList(),
    @Json(name = "error")
    var error: com.sybenor.bucketlist.models.server.Error? = null
)
