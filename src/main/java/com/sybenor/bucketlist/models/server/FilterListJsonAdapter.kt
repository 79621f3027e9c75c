/*
 * Converts JSON objects to FilterList instances and back with Moshi. fromJson reads the five known
 * keys in any order and records in a bitmask which ones appeared. It then builds the object
 * through the plain constructor or, if any key was missing, through a cached reflective
 * constructor that applies FilterList's own defaults. toJson writes every property under the same
 * keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterListJsonAdapter(moshi: Moshi) : JsonAdapter<FilterList>() {

  /**
   * Indexes here match the when branches in fromJson, and the key image_unselected maps to the
   * imageUnselected property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image",
      "image_unselected", "isChecked")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isChecked")

  @Volatile
  private var constructorRef: Constructor<FilterList>? = null

  override fun fromJson(reader: JsonReader): FilterList {
    var result: FilterList? = null
    reader.beginObject()
    // All 32 bits start set and each key read clears its own bit, so a bit still set afterwards
    // means that parameter takes its default.
    var mask0 = -1
    var id: String? = null
    var name: String? = null
    var image: String? = null
    var imageUnselected: String? = null
    var isChecked: Boolean? = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is a JSON null, so an explicit null overrides
          // the default. A repeated key simply overwrites the earlier value.
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        2 -> {
          image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }
        3 -> {
          imageUnselected = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }
        4 -> {
          // Unlike the string keys, a JSON null here fails the decode rather than falling back to
          // the default.
          isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked",
              "isChecked", reader)
          mask0 = mask0 and 0x10.inv()
        }
      }
    }
    reader.endObject()

    // Reading all five keys clears bits 0 to 4, turning -1 into 0xffffffe0, so no default is
    // needed.
    result = if (mask0 == 0xffffffe0.toInt()) {
        @Suppress("UNCHECKED_CAST")
      FilterList(
          id = id,
          name = name,
          image = image,
          imageUnselected = imageUnselected,
          isChecked = isChecked!!
      )
    } else {
      val localConstructor: Constructor<FilterList> = this.constructorRef ?:
          FilterList::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells this constructor which parameters to replace with their defaults. For
      // example, if only isChecked was absent, bit 4 stays set and the false passed for it is
      // ignored.
      localConstructor.newInstance(
          id,
          name,
          image,
          imageUnselected,
          isChecked,
          mask0,
          null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value_: FilterList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("image_unselected")
    nullableStringAdapter.toJson(writer, value_.imageUnselected)
    writer.name("isChecked")
    booleanAdapter.toJson(writer, value_.isChecked)
    writer.endObject()
  }

  override fun toString(): String {
    val stringBuilder: StringBuilder = StringBuilder(35)
    stringBuilder.append("GeneratedJsonAdapter(").append("FilterList").append(')')
    return stringBuilder.toString()
  }
}
