/*
 * Holds four values read from newUser, isCreditClaimed, userId and token; none of them is nullable
 * or has a default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Auth(
  @field:Json(name = "newUser") val newUser:Boolean,
  @field:Json(name = "isCreditClaimed") val creditClaimed:Boolean,
  @field:Json(name = "userId") val userId:String,
  @field:Json(name = "token") val token:String
)
