/*
 * Reads and writes AuthResponse as a JSON object with the keys error and data, passing each value
 * to Moshi's adapters for Error and Auth. fromJson records in a bit mask which keys appeared. It
 * then calls the plain constructor or Kotlin's default-argument constructor, which it finds by
 * reflection and caches.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AuthResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error", "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  private val nullableAuthAdapter: JsonAdapter<Auth?> = moshi.adapter(Auth::class.java, emptySet(),
      "data")

  /**
   * Two threads may both look up the constructor; each stores the same result, so the race only
   * repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<AuthResponse>? = null

  public override fun fromJson(reader: JsonReader): AuthResponse {
    reader.beginObject()
    var error: Error? = null
    var data: Auth? = null
    // The mask starts with every bit set. Bit 0 is cleared once error is read and bit 1 once data
    // is read, even when the value is JSON null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data = nullableAuthAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys were read. If only data arrived, the mask is 0xfffffffe, and the
    // set bit 0 makes the default constructor use null for error.
    if (mask0 == 0xfffffffc.toInt()) {
      return AuthResponse(error, data)
    }
    val localConstructorRef = constructorRef
    val constructorRef = localConstructorRef ?: AuthResponse::class.java.getDeclaredConstructor(
        Error::class.java, Auth::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter that only the synthetic default-argument
    // constructor has.
    return constructorRef.newInstance(error, data, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: AuthResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("data")
    nullableAuthAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AuthResponse").append(')') }
}
