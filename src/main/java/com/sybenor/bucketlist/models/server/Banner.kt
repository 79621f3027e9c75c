/*
 * Holds three mutable, nullable strings read from the JSON keys img_url, redirect_url and cat_id;
 * each is null by default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Banner(
  @Json(name = "img_url")
  var imgUrl: String? = null,
  @Json(name = "redirect_url")
  var redirectUrl: String? = null,
  @Json(name = "cat_id")
  var catId: String? = null
)
