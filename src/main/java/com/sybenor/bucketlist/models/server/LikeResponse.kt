/*
 * Holds an optional Error and a like id read from the "error" and "like_id" JSON keys, each
 * defaulting to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model Class [LikeResponse]
 */
@JsonClass(generateAdapter = true)
data class LikeResponse(@field:Json(name = "error") val error: Error? = null,
                        @field:Json(name = "like_id") val likeId: String? = null) {

    override fun toString(): String {
        return "LikeResponse(error=$error, likeId=$likeId)"
    }
}
