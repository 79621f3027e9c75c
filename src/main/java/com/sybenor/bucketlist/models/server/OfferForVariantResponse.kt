/*
 * Wraps a required list of offers stored under the JSON key "result".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferForVariantResponse(

	@Json(name = "result")
	var result: List<OfferForVariant>
)
