/*
 * Converts JSON objects to FollowResponse and back with Moshi. fromJson reads only the error key
 * and ignores all others, marking in a one-bit mask whether the key appeared. The object is then
 * built directly or, when the key was absent, through a cached reflective constructor that applies
 * the default. toJson writes the error property under the same key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FollowResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FollowResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<FollowResponse>? = null

  override fun fromJson(reader: JsonReader): FollowResponse {
    var result: FollowResponse? = null
    reader.beginObject()
    // Bit 0 stands for error, and reading the key clears it even when the value is null.
    var mask0 = -1
    var error: Error? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
      }
    }
    reader.endObject()

    // When the key is present, -1 with bit 0 cleared is 0xfffffffe and the plain constructor is
    // used. Since the declared default is also null, a missing key and a JSON null both end with a
    // null error.
    result = if (mask0 == 0xfffffffe.toInt()) {
          @Suppress("UNCHECKED_CAST")
        FollowResponse(
            error = error
        )
    } else {
      // Cached after the first decode without the key. The mask stays -1, so bit 0 is set and
      // error takes its default.
      val localConstructor: Constructor<FollowResponse> = this.constructorRef ?:
          FollowResponse::class.java.getDeclaredConstructor(Error::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          error,
          mask0,
          null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value_: FollowResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  override fun toString(): String {
    val stringBuilder: StringBuilder = StringBuilder(36)
    stringBuilder.append("GeneratedJsonAdapter(").append("FollowResponse").append(')')
    return stringBuilder.toString()
  }
}
