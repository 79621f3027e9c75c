/*
 * Holds one subcategory entry from the server; every field is optional and defaults to null when
 * its key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubCat(
        @field:Json(name = "collection_id") val collectionId: String? = null,
        @field:Json(name = "sub_name") val subName: String? = null,
        @field:Json(name = "handle") val handle: String? = null
)
