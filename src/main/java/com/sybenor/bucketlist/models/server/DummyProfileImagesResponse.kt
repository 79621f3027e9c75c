/*
 * Pairs an optional error object with an optional list of profile image entries under result.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DummyProfileImagesResponse (

  @Json(name = "error")
  val error: Error? = null,

  @Json(name = "result")
  val dummyProfileImagesList: List<DummyProfileImages>? = null

)
