/*
 * Verification response where error is required and isExisting may be absent, defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyUser(

	@field:Json(name = "error")
	val error: Error,

	@field:Json(name = "isExisting")
	val isExisting: Boolean? = null
)
