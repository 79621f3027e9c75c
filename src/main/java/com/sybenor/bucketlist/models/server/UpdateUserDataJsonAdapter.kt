/*
 * Reads and writes UpdateUserData as a JSON object with four string-valued keys, all served by one
 * shared nullable String adapter. fromJson walks the object's names, stores each known value in a
 * local, clears one mask bit per key read and skips anything else. The mask then decides between
 * the plain constructor and a reflectively found defaults constructor, cached after its first
 * lookup. toJson always writes the four names in declaration order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateUserDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateUserData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "locationMetaData",
      "dob", "about")

  /**
   * One adapter serves all four fields because each one is a nullable String.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  @Volatile
  private var constructorRef: Constructor<UpdateUserData>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UpdateUserData").append(')') }

  override fun fromJson(reader: JsonReader): UpdateUserData {
    var displayName: String? = null
    var locationMetaData: String? = null
    var dob: String? = null
    var about: String? = null
    // Bits 1, 2, 4 and 8 track displayName, locationMetaData, dob and about, and each bit stays
    // set until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value, and its bit is simply cleared again.
          displayName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          locationMetaData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          dob = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          about = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised names and their whole values, including nested objects or arrays, are
          // skipped, so extra fields do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 has the four low bits cleared, so the direct call runs only when all four keys
    // appeared. For example, a body with just "dob" leaves mask0 as 0xfffffffb, and the defaults
    // constructor fills the other three properties with null.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UpdateUserData(
          displayName = displayName,
          locationMetaData = locationMetaData,
          dob = dob,
          about = about
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<UpdateUserData> = this.constructorRef ?:
          UpdateUserData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          displayName,
          locationMetaData,
          dob,
          about,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Each name is always written; whether a null value and its name reach the output depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: UpdateUserData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("locationMetaData")
    nullableStringAdapter.toJson(writer, value_.locationMetaData)
    writer.name("dob")
    nullableStringAdapter.toJson(writer, value_.dob)
    writer.name("about")
    nullableStringAdapter.toJson(writer, value_.about)
    writer.endObject()
  }
}
