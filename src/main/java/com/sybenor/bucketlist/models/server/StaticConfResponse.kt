/*
 * Wraps the StaticConf read from the "android" key of the static-config response.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticConfResponse(

        @field:Json(name = "android")
    var android: StaticConf
)
