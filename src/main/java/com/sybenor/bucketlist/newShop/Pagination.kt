/*
 * Carries two nullable integers, read from and written to the JSON keys "st" and "lt".
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Pagination(
    @Json(name = "st")
    var st: Int? = null,
    @Json(name = "lt")
    var lt: Int? = null
)
