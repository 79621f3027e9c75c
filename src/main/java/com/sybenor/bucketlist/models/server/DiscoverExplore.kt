/*
 * Describes one explore tile read from tile_id, tile_type and content. Every field is mutable and
 * null by default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DiscoverExplore(
    @field:Json(name = "tile_id") var titleId: Int? = null,
    @field:Json(name = "tile_type") var tileType: String? = null,
    @field:Json(name = "content") var content: ContentResponse? =null

) {

}
