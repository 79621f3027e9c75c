/*
 * Reads and writes FaqResponse as a JSON object with keys result, a list of Faq, and error. Both
 * values may be null, and fromJson skips unknown keys while noting each known key in one mask bit.
 * The mask decides between FaqResponse's two-argument constructor and the cached default-argument
 * constructor. toJson writes both keys in order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FaqResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FaqResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullableListOfFaqAdapter: JsonAdapter<List<Faq>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Faq::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<FaqResponse>? = null

  override fun fromJson(reader: JsonReader): FaqResponse {
    var data: List<Faq>? = null
    var error: Error? = null
    // Bit 0 tracks result and bit 1 tracks error; a bit still set after the loop means that key
    // was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableListOfFaqAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys arrived. With only result present the mask is 0xfffffffe, so bit
    // 1 stays set and error takes its default of null.
    return if (mask0 == 0xfffffffc.toInt()) {
      FaqResponse(data, error)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: FaqResponse::class.java.getDeclaredConstructor(List::class.java,
          Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(data, error, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: FaqResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfFaqAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(FaqResponse)"
  }
}
