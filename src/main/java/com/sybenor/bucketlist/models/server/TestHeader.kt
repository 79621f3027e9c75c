/*
 * Holds one optional flag that is read from and written to JSON under the key "isHeader"; equality
 * and hashing depend only on that flag.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TestHeader(@Json(name = "isHeader") val isHeader : Boolean? = null) {
	override fun toString()= "TestHeader(isHeader=$isHeader)"

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TestHeader) return false
		if (isHeader != other.isHeader) return false
		return true
	}

	override fun hashCode(): Int {
		// A null flag hashes to 0.
		var result = isHeader?.hashCode() ?: 0
		return result
	}

}
