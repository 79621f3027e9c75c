/*
 * Holds the list of file names read from a JSON "fileNames" array.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FileName(
    @Json(name = "fileNames") var data: List<String>? = null
)
