/*
 * Option entry whose fields all default, so any subset of keys parses; isCheck has no Json
 * annotation and uses its property name as key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Values(

	@field:Json(name = "option_id")
	var optionId: String? = null,

	@field:Json(name = "value")
	var value: String? = null,

	@field:Json(name = "option_image")
	var optionImage: String? = null,

	@field:Json(name = "option_image_m")
	var optionImageM : String? = null,

	@field:Json(name = "option_image_f")
	var optionImageF : String? = null,

	var isCheck: Boolean = false
)
