/*
 * Holds an optional error and optional Auth data; each stays null when its JSON key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(

  @Json(name = "error")
  val error: Error? = null,

  @Json(name = "data")
  val data: Auth? =null
)
