/*
 * Wraps one comment-list reply: an optional error plus an optional list of comments.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerCommentResponse(
    @Json(name = "error")
    var error: Error? = null,
    @Json(name = "data")
    var data: List<ServerCommentModel>? = null
)
