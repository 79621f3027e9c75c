/*
 * Reads and writes FilterDetails as a JSON object with "tag_type", "tag_name", "tag_values" and
 * "filterCount". The three string fields share one nullable String adapter, while "tag_values"
 * goes through a list adapter that Moshi builds for TagDetails elements. fromJson skips unknown
 * keys and clears one mask bit for each key it reads. If all four keys appeared, it calls the
 * constructor directly; otherwise it looks up, caches and calls the synthetic default-arguments
 * constructor so the missing fields take their defaults. toJson rejects a null value and writes
 * all four keys in the same order as options.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class FilterDetailsJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FilterDetails>() {

	private val options: JsonReader.Options = JsonReader.Options.of("tag_type", "tag_name",
			"tag_values", "filterCount")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "tagType")

	/**
	 * The list type is built at runtime as a MutableList of TagDetails, so each element is decoded
	 * and encoded by whatever adapter Moshi holds for TagDetails.
	 */
	private val tagValuesAdapter: JsonAdapter<List<TagDetails>?> =
			moshi.adapter(Types.newParameterizedType(MutableList::class.java, TagDetails::class.java), emptySet(), "tagValues")

	@Volatile
	private var constructorRef: Constructor<FilterDetails>? = null

	override fun toString(): String = "GeneratedJsonAdapter(FilterDetails)"

	override fun fromJson(reader: JsonReader): FilterDetails {
		reader.beginObject()
		var tagType: String? = null
		var tagName: String? = null
		var tagValues: List<TagDetails>? = null
		var filterCount: String? = null
		// For example, an object holding only "tag_values" clears bit 2 and leaves -5. That takes
		// the reflective path, with tagType, tagName and filterCount marked to use their defaults.
		var mask = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					mask = mask and 0x1.inv()
					tagType = stringAdapter.fromJson(reader)
				}
				1 -> {
					mask = mask and 0x2.inv()
					tagName = stringAdapter.fromJson(reader)
				}
				2 -> {
					mask = mask and 0x4.inv()
					tagValues = tagValuesAdapter.fromJson(reader)
				}
				3 -> {
					mask = mask and 0x8.inv()
					filterCount = stringAdapter.fromJson(reader)
				}
			}
		}
		reader.endObject()
		val result: FilterDetails
		// Reaching -16 needs all four bits cleared, which means every key, including "tag_values",
		// was present.
		if (mask == -16) {
			result = FilterDetails(tagType, tagName, tagValues, filterCount)
		} else {
			var localConstructor = constructorRef
			if (localConstructor == null) {
				// MutableList::class.java is java.util.List, the erased JVM type of the tagValues
				// parameter, and getDeclaredConstructor must match the parameter types exactly.
				localConstructor = FilterDetails::class.java.getDeclaredConstructor(String::class.java,
						String::class.java, MutableList::class.java, String::class.java, Int::class.javaPrimitiveType,
						DefaultConstructorMarker::class.java)
				constructorRef = localConstructor
			}

			// The mask goes in after the four field values and before the null that fills the
			// DefaultConstructorMarker slot, in the order the lookup above declares.
			result = localConstructor!!.newInstance(tagType, tagName, tagValues, filterCount, mask, null)
		}
		return result
	}

	override fun toJson(writer: JsonWriter, value_: FilterDetails?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("tag_type")
		stringAdapter.toJson(writer, value_.tagType)
		writer.name("tag_name")
		stringAdapter.toJson(writer, value_.tagName)
		writer.name("tag_values")
		tagValuesAdapter.toJson(writer, value_.tagValues)
		writer.name("filterCount")
		stringAdapter.toJson(writer, value_.filterCount)
		writer.endObject()
	}
}
