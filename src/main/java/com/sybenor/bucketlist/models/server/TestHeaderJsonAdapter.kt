/*
 * Converts between a JSON object and TestHeader, reading only the "isHeader" key and skipping any
 * other key together with its value. fromJson records in mask0 whether that key appeared. If it
 * did, the class is built directly. If not, a constructor that fills in defaults is looked up by
 * reflection once, cached in constructorRef and called with the mask.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TestHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<TestHeader>() {

	private val options: JsonReader.Options = JsonReader.Options.of("isHeader")

	private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isHeader")

	/**
	 * Volatile, so a constructor cached by one thread is visible to others; a race only repeats
	 * the lookup.
	 */
	@Volatile
	private var constructorRef: Constructor<TestHeader>? = null

	override fun toString(): String = "GeneratedJsonAdapter(TestHeader)"

	override fun fromJson(reader: JsonReader): TestHeader? {
		var isHeader: Boolean? = null

		// -1 has every bit set; reading "isHeader" clears bit 0, giving 0xfffffffe, which the
		// check below treats as the key being present.
		var mask0 = -1
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					isHeader = nullableBooleanAdapter.fromJson(reader)
					mask0 = mask0 and (1.inv())
				}
				-1 -> {
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()

		return if (mask0 == 0xfffffffe.toInt()) {
			TestHeader(
					isHeader = isHeader
			)
		} else {
			val localConstructor: Constructor<TestHeader> = this.constructorRef ?:
				TestHeader::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
				Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
			localConstructor.newInstance(
					isHeader, mask0, null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: TestHeader?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("isHeader")
		nullableBooleanAdapter.toJson(writer, value_.isHeader)
		writer.endObject()
	}

}
