/*
 * Holds one filter group mapped by Moshi: a tag type, a tag name, a count string and its list of
 * TagDetails values, each nullable and defaulting to null.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FilterDetails(
	@Json(name = "tag_type") var tagType: String? = null,
	@Json(name = "tag_name") var tagName: String? = null,
	@Json(name = "tag_values") var tagValues: List<TagDetails>? = null,
	@Json(name = "filterCount") var filterCount: String? = null
)
