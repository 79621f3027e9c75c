/*
 * Models a feed list reply: the Feed list under "result" plus optional tag-combination, tag-id,
 * "st" and error fields, each mapped to its key by @Json.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedListDetailResponse(
    @Json(name = "result")
    var data: List<Feed>,
    @Json(name = "tag_combination_index")
    var tagCombinationIndex: Int? = null,
    @Json(name = "tagIds")
    var tagIds: String? = null,
    @Json(name = "st")
    var st: Int?= null,
    @Json(name = "error")
    var error: Error?= null
) {
    /**
     * Lists all five properties by name.
     */
    override fun toString(): String {
        return "FeedListDetailResponse(data=$data, tagCombinationIndex=$tagCombinationIndex, tagIds=$tagIds, st=$st, error=$error)"
    }
}
