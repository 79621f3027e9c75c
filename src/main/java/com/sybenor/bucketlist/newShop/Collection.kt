/*
 * Holds the collection id, filter id and handle that CategoryFragment copies from a chosen link.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Collection(
    @Json(name = "collection_id") var collectionId: String? = null,
    @Json(name = "filter_id") var filterId: String? = null,
    @Json(name = "handle") var handle: String? = null
)
