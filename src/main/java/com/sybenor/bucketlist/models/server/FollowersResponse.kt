/*
 * Wraps an optional error and the follower list read from the result key; both default to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowersResponse(
    @Json(name = "error") val error: Error? = null,
    @Json(name = "result") val followers: List<Follower>? = null
)
