/*
 * Holds two nullable strings, fileName and uplaodURL, serialized under keys with the same names
 * and defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Url(
        @Json(name = "fileName")
        var fileName: String? = null,

        @Json(name = "uplaodURL")
        var uplaodURL: String? = null
)
