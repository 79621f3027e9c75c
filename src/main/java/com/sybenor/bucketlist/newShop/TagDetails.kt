/*
 * Holds one tag's name, id, selected and unselected images and a checked flag, all defaulted so
 * any JSON key may be absent.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TagDetails
constructor(
  @Json(name = "name")
  var name: String? = null,
  @Json(name = "id")
  var id: String? = null,
  @Json(name = "image")
  var image: String? = null,
  @Json(name = "image_unselected")
  var imageUnselected: String? = null,
  @Json(name = "isChecked")
  var checked: Boolean = false
)
