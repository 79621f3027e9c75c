/*
 * Wraps an optional NonCodVerified under the JSON key "result".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NonCodVerifiedResponse(

	@Json(name = "result")
	var result: NonCodVerified? = null
)
