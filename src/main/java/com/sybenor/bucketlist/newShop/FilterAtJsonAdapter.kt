/*
 * Reads and writes FilterAt as a JSON object with the keys "id", "name", "count" and
 * "tag_category", all through one nullable String adapter. fromJson matches each key to its index
 * in options, skips unknown keys, and records in a bit mask which keys it saw. If all four keys
 * appeared, it calls the constructor directly. Otherwise it calls Kotlin's synthetic
 * default-arguments constructor by reflection, passing the mask so the absent fields take their
 * defaults. toJson writes all four keys in a fixed order.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class FilterAtJsonAdapter(
	moshi: Moshi
) : JsonAdapter<FilterAt>() {

	private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
			"count", "tag_category")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "id")

	@Volatile
	private var constructorRef: Constructor<FilterAt>? = null

	override fun toString(): String = "GeneratedJsonAdapter(FilterAt)"

	override fun fromJson(reader: JsonReader): FilterAt {
		reader.beginObject()
		var id: String? = null
		var name: String? = null
		var productsCount: String? = null
		var tagCategory: String? = null
		// The mask starts with every bit set, and reading the key at index i clears bit i. For
		// example, reading "id" and "name" leaves -1 and not 1 and not 2 = -4, whose bits 2 and 3
		// still mark productsCount and tagCategory as absent.
		var mask = -1
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					mask = mask and 0x1.inv()
					id = stringAdapter.fromJson(reader)
				}
				1 -> {
					mask = mask and 0x2.inv()
					name = stringAdapter.fromJson(reader)
				}
				2 -> {
					mask = mask and 0x4.inv()
					productsCount = stringAdapter.fromJson(reader)
				}
				3 -> {
					mask = mask and 0x8.inv()
					tagCategory = stringAdapter.fromJson(reader)
				}
			}
		}
		reader.endObject()
		val result: FilterAt
		// -16 is -1 with its low four bits cleared, which means every one of the four keys was
		// read.
		if (mask == -16) {
			result = FilterAt(id, name, productsCount, tagCategory)
		} else {
			// The reflective constructor lookup is cached after the first miss, and @Volatile lets
			// a reference stored by one thread be seen by others.
			var localConstructor = constructorRef
			if (localConstructor == null) {
				localConstructor = FilterAt::class.java.getDeclaredConstructor(String::class.java,
						String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
						DefaultConstructorMarker::class.java)
				constructorRef = localConstructor
			}

			// Set bits in mask tell the synthetic constructor which parameters to fill from their
			// defaults, and the trailing null fills its DefaultConstructorMarker parameter.
			result = localConstructor!!.newInstance(id, name, productsCount, tagCategory, mask, null)
		}
		return result
	}

	override fun toJson(writer: JsonWriter, value_: FilterAt?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("count")
		stringAdapter.toJson(writer, value_.productsCount)
		writer.name("tag_category")
		stringAdapter.toJson(writer, value_.tagCategory)
		writer.endObject()
	}
}
