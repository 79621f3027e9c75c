/*
 * Converts UrlResponse to and from a JSON object whose one known key, "result", holds an array of
 * Url objects. A List<Url> adapter is built once and parses or writes that array, while fromJson
 * skips every other name. A single mask bit records whether "result" was seen, which chooses
 * between the direct constructor and the reflectively cached defaults one.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UrlResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UrlResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * Types.newParameterizedType builds the List<Url> type, so Moshi returns an adapter that handles
   * each element as a Url.
   */
  private val nullableListOfUrlAdapter: JsonAdapter<List<Url>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Url::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<UrlResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UrlResponse").append(')') }

  override fun fromJson(reader: JsonReader): UrlResponse {
    var data: List<Url>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableListOfUrlAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 1 was cleared by reading "result"; an object like {} keeps mask0 at -1,
    // and data gets its default null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return UrlResponse(
          data = data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<UrlResponse> = this.constructorRef ?:
          UrlResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          data,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UrlResponse?) {
    // A null value is rejected; wrapping this adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfUrlAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
