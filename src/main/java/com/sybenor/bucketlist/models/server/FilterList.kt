/*
 * Describes one filter option read from JSON: an id, a name, selected and unselected image paths,
 * and a checked flag defaulting to false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FilterList(@Json(name = "id") var id: String? = null, @Json(name = "name") var name: String? = null, @Json(name = "image") var image: String? = null, @Json(name = "image_unselected") var imageUnselected: String? = null, @Json(name = "isChecked") var isChecked: Boolean = false)
