/*
 * Carries a required code and message string read from JSON; both are mutable and have no
 * defaults.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelpCenterResponse(
    @field:Json(name = "code") var code: String,
    @field:Json(name = "message") var message: String
) {
    override fun toString(): String {
        return "HelpCenterResponse(code=$code, message=$message)"
    }
}
