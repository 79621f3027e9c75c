/*
 * Moshi-serialized record of one named, image-bearing entry with an on/off flag, all three JSON
 * keys required.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValueProps(

	@field:Json(name = "prop_name")
	var propName: String,

	@field:Json(name = "prop_image")
	var propImage : String,

	@field:Json(name = "is_enabled")
	var isEnabled: Boolean
)
