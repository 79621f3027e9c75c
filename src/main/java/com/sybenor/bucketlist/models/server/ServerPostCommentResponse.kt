/*
 * Holds the reply to posting a comment: an optional error, a success flag and the resulting
 * comment.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerPostCommentResponse(
    @Json(name = "error")
    var error: Error? = null,
    @Json(name = "success")
    var success: Boolean? = null,
    @Json(name = "commentModel")
    var commentModel: ServerCommentModel? = null
)
