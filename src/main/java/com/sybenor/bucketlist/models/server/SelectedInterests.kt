/*
 * Pairs a string sent under the "imei" key with an optional list of Category details.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedInterests(
  @field:Json(name = "imei") var uniqueId: String? = null,
  @field:Json(name = "categoryDetails") var categoryList: List<Category>? = null)
