/*
 * Wraps a user search response: a nullable list of ServerUser under "result" and an optional
 * error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchUserResponse(
    @field:Json(name = "result") var data: List<ServerUser>? = null,
    @field:Json(name = "error") var error: Error? = null
)
