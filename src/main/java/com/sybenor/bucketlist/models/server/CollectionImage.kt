/*
 * JSON model of a collection with its id, category name, handle, subcategory list and title; every
 * property is nullable and defaults to null when its key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionImage(
    @field:Json(name = "collection_id")
    val collectionId : String? = null,

    @field:Json(name = "cat_name")
    val catName : String? = null,

    @field:Json(name = "handle")
    val handle : String? = null,

    @field:Json(name = "subcategory")
    val subcategory : List<SubCat>? = null,

    @Json(name = "collection_title")
    val collectionTitle : String? = null
)
