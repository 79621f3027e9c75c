package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All properties default to null, so any key may be missing; only date is read-only.
 */
@JsonClass(generateAdapter = true)
data class ServerCommentModel(
    @Json(name = "postId")
    var postId: String? = null,
    @Json(name = "commentId")
    var commentId: String? = null,
    @Json(name = "text")
    var text: String? = null,
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "user")
    var user: ServerUserSummary? = null
) {
    // Local display state of a comment (not sent or read by the server).
    var uiState: Int = 0

    companion object {
        const val STATE_LOCAL_ERROR = 2
    }
}
