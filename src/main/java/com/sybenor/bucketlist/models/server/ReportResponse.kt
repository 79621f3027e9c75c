/*
 * Holds a list of reports under the JSON key result alongside an error object.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportResponse (
    @Json(name = "result") var reportList: List<Report>,
    @Json(name = "error") var error: Error
)
