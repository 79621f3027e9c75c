/*
 * Carries a required integer read from the JSON key "code".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnBoardingSubmitDataResponse(

	@Json(name = "code")
	var code: Int
)
