/*
 * Carries one brand search hit: optional tag details and a coin value that defaults to 0 when
 * absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchBrand(
    @field:Json(name = "tagDetails") val tags: TagsSummary? = null,
    @field:Json(name = "sybenor_coin_value") val sybenorCoinValue: Long = 0L
)
