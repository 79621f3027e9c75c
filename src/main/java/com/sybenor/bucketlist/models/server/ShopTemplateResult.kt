/*
 * Holds the list of shop templates under the JSON key result, plus an optional template_type
 * string.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopTemplateResult(
        @Json(name = "result") var shopTemplateList: List<ShopTemplate>,
        @Json(name = "template_type")var templateType: String? = null)
