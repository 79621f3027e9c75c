/*
 * Holds a coupon title and description; both JSON keys are required, non-null strings.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferForVariant(

	@Json(name = "coupon_title")
	var couponTitle: String,

	@Json(name = "coupon_description")
	var couponDescription: String
)
