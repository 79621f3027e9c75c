/*
 * Moshi model of a response that carries only an optional error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter =  true)
data class AddWishListResponse(
        @Json(name="error")
        val error: Error? = null
)
