/*
 * Holds a category entry read from JSON: seven nullable strings and a nullable TagValue list, each
 * mapped to an explicit JSON name. expand has no @Json name and defaults to false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CatSubcat(
    @field:Json(name = "tag_name")
    var tagName: String? = null,
    @field:Json(name = "handle")
    var handle: String? = null,
    @field:Json(name = "id")
    var id: String? = null,
    @field:Json(name = "image")
    var image: String? = null,
    @field:Json(name = "desc")
    var desc: String? = null,
    @field:Json(name = "category_icon")
    var categoryIcon: String? = null,
    @field:Json(name = "ic_background")
    var icBackground: String? = null,
    @field:Json(name = "tag_values")
    var tagValues: List<TagValue>? = null,
    var expand: Boolean = false
)
