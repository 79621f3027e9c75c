/*
 * Holds one menu category as read from JSON; tag_values nests further categories of the same
 * shape, and isSelected has no @Json name and defaults to false.
 */
package com.sybenor.bucketlist.hamBurgerMenu

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenuCategory(

	@Json(name = "name")
	var name: String? = null,

	@Json(name = "tag_name")
	var tag_name: String? = null,

	@Json(name = "handle")
	var handle: String? = null,

	@Json(name = "id")
	var id: String? = null,

	@Json(name = "image")
	var image: String? = null,

	@Json(name = "tag_values")
	var tag_values: List<MenuCategory>? = null,

	var isSelected: Boolean = false
)
