/*
 * Holds a pair of optional image strings read from the selected_image and unselected_image JSON
 * keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DummyProfileImages (

  @Json(name = "selected_image")
  val selectedImage: String? = null,

  @Json(name = "unselected_image")
  val unselectedImage: String? = null

)
