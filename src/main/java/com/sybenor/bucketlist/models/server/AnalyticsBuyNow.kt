/*
 * A plain class, not a data class, of six optional strings mapped to upper-case JSON keys; each
 * defaults to null, so any subset may be sent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AnalyticsBuyNow(
  @field:Json(name = "SCREEN_NAME") val screenName: String? = null,
  @field:Json(name = "BUY_NOW_URL") val buyNowUrl: String? = null,
  @field:Json(name = "USER_ID") val userId: String? = null,
  @field:Json(name = "CONTRIBUTOR_ID") val contributorId: String? = null,
  @field:Json(name = "FEED_ID") val feedId: String? = null,
  @field:Json(name = "TAG_ID") val tagId: String? = null
)
