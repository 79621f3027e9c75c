/*
 * Wraps the "result" array of NewOnBoard entries; it is null when the key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewOnBoardResponse(
        @Json(name = "result") var result: List<NewOnBoard>? = null
)
