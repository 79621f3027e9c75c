/*
 * Carries an optional numeric error code and message, read from the errCode and errMsg keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Error (

  @Json(name = "errCode")
  val errCode: Int? = null,

  @Json(name = "errMsg")
  val errMsg: String? = null

)
