/*
 * Holds one filter option mapped by Moshi: an id, a name, a product count kept as a string, and a
 * tag category, all nullable and defaulting to null. Equality and hashing compare all four fields.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterAt(
	@Json(name = "id")
	var id: String? = null,
	@Json(name = "name")
	var name: String? = null,
	@Json(name = "count")
	var productsCount: String? = null,
	@Json(name = "tag_category")
	var tagCategory: String? = null
) {
	override fun toString(): String {
		return "FilterAt(id=$id, name=$name, productsCount=$productsCount, tagCategory=$tagCategory)"
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FilterAt) return false

		if (id != other.id) return false
		if (name != other.name) return false
		if (productsCount != other.productsCount) return false
		if (tagCategory != other.tagCategory) return false

		return true
	}

	/**
	 * Kotlin's hashCode on a nullable value returns 0 for null, so an absent field adds 0; an
	 * instance whose fields are all null hashes to 0.
	 */
	override fun hashCode(): Int {
		var result = id.hashCode()
		result = 31 * result + name.hashCode()
		result = 31 * result + productsCount.hashCode()
		result = 31 * result + tagCategory.hashCode()
		return result
	}

}
