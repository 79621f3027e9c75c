/*
 * Converts NonCodVerifiedResponse to and from a JSON object whose only known key is result, which
 * holds a nested NonCodVerified. fromJson reads that key and records its presence in a bit mask.
 * If the key appeared, even as null, the plain constructor runs; otherwise a cached reflective
 * constructor applies the default. toJson writes result through the same nested adapter.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NonCodVerifiedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NonCodVerifiedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * Reads and writes the nested object through the adapter this Moshi instance supplies for
   * NonCodVerified, so a failure inside it fails the whole response.
   */
  private val nullableNonCodVerifiedAdapter: JsonAdapter<NonCodVerified?> =
      moshi.adapter(NonCodVerified::class.java, emptySet(), "result")

  /**
   * Holds the reflective constructor once it has been looked up, so later calls skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<NonCodVerifiedResponse>? = null

  override fun fromJson(reader: JsonReader): NonCodVerifiedResponse {
    var result: NonCodVerified? = null
    // Starts as -1. If result never appears, bit 0 stays set and the constructor default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = nullableNonCodVerifiedAdapter.fromJson(reader)
          // Clears bit 0 even when result is JSON null, so an explicit null is kept rather than
          // replaced by the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality with the all-but-bit-0 mask means result was seen, so the direct call is enough.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NonCodVerifiedResponse(
          result = result
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NonCodVerifiedResponse> = this.constructorRef ?:
          NonCodVerifiedResponse::class.java.getDeclaredConstructor(NonCodVerified::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Passing mask0 lets the defaults constructor fill result itself; the final null is the
      // marker argument.
      return localConstructor.newInstance(
          result,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: NonCodVerifiedResponse?) {
    // Null input is rejected; callers needing nulls must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableNonCodVerifiedAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("NonCodVerifiedResponse")
      append(')') }
}
