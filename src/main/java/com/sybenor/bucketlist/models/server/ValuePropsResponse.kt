/*
 * Wrapper for a response whose required result key holds a ValueProps list.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValuePropsResponse(

	@field:Json(name = "result")
	var valuePropList: List<ValueProps>

)
