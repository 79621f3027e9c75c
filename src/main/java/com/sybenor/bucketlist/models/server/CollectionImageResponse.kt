/*
 * Response envelope whose result and code keys are both required and non-null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionImageResponse(
    @field:Json(name = "result")
    val collectionImage : CollectionImage,

    @field:Json(name = "code")
    val code : String
)
