/*
 * Open model for one option: name, selected value and values list, all nullable and defaulting to
 * null, so any subset of keys parses.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class Options(

	@Json(name = "option_name")
	var optionName: String? = null,

	@Json(name = "selected_option")
	var selectedOption: String? = null,

	@Json(name = "values")
	var optionValues: List<OptionsValues>? = null
)
