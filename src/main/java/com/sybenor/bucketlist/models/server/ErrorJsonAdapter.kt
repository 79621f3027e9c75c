/*
 * Maps the Error model to and from JSON. fromJson reads errCode through a boxed Int adapter and
 * errMsg through a String adapter, and skips other keys. A bit mask of absent keys chooses the
 * constructor. toJson refuses a null Error and otherwise writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Error>() {

  private val options: JsonReader.Options = JsonReader.Options.of("errCode", "errMsg")

  /**
   * The boxed Integer type lets the adapter return null for a JSON null instead of needing a
   * primitive value.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errMsg")

  @Volatile
  private var constructorRef: Constructor<Error>? = null

  override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("Error")
      .append(')') }

  override fun fromJson(reader: JsonReader): Error {
    var errCode: Int? = null
    var errMsg: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          errCode = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          errMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      Error(
          errCode = errCode,
          errMsg = errMsg
      )
    } else {
      // The declared constructor takes the two properties, then the mask as a primitive int, then
      // a marker parameter that is passed as null. errCode must be matched as a boxed Integer to
      // find this constructor.
      val localConstructor = this.constructorRef ?: Error::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          errCode,
          errMsg,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Error?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always written. A null field reaches its nullable adapter and comes out as a
    // JSON null.
    writer.name("errCode")
    nullableIntAdapter.toJson(writer, value.errCode)
    writer.name("errMsg")
    nullableStringAdapter.toJson(writer, value.errMsg)
    writer.endObject()
  }
}
