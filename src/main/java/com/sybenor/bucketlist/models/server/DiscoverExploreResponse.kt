/*
 * Wraps the list of explore tiles found under the key result, which is null when the key is
 * absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscoverExploreResponse(
    @field:Json(name = "result") var result: List<DiscoverExplore>? = null
) {
}
