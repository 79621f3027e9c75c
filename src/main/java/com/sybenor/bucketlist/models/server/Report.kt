/*
 * Pairs an rid and a reason headline with an isChecked flag that starts false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Report(
    @field:Json(name = "rid")
    var rid: String,
    @field:Json(name = "reason_headline")
    var reasonHeadline: String,
    var isChecked: Boolean = false
)
