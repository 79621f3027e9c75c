/*
 * Moshi model of a response holding an optional error and an optional Feed.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPostResponse(

	@Json(name="error")
	val error: Error? = null,

	@Json(name="data")
	val data: Feed? = null
)
