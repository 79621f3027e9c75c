/*
 * Converts AddPostResponse to and from JSON through Moshi, passing the "error" and "data" values
 * to nested Error and Feed adapters. fromJson records which keys appeared in a bitmask. It then
 * uses the plain constructor, or a cached reflective one that applies the Kotlin defaults. toJson
 * writes both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPostResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddPostResponse>() {
  /**
   * The key order here fixes the indices that selectName returns: 0 for error and 1 for data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error", "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter<Error?>(Error::class.java,
      emptySet(), "error")

  private val nullableFeedAdapter: JsonAdapter<Feed?> = moshi.adapter<Feed?>(Feed::class.java,
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<AddPostResponse>? = null

  override fun fromJson(reader: JsonReader): AddPostResponse? {
    var error: Error? = null
    var data: Feed? = null
    // A cleared bit marks a property that was present in the JSON.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          // Bit 0 is cleared whatever value was read, so an explicit null still takes the place of
          // the default.
          mask1 = mask1 and 0x1.inv()
        }
        1 -> {
          data = nullableFeedAdapter.fromJson(reader)
          mask1 = mask1 and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // When both keys were seen, bits 0 and 1 of -1 are cleared, giving 0xFFFFFFFC, so no default
    // is needed and the ordinary constructor runs.
    return if (mask1 == 0xFFFFFFFC.toInt()) {
      AddPostResponse(
          error = error,
          data = data
      )
    } else {
      // Otherwise the mask still has a set bit, for example 0xFFFFFFFE when data is missing; set
      // bit 1 tells the defaults constructor to use the default for data.
      val localConstructor: Constructor<AddPostResponse> = this.constructorRef ?:
          AddPostResponse::class.java.getDeclaredConstructor(Error::class.java, Feed::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          error,
          data,
          mask1,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddPostResponse?) {
    value ?:
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.name("data")
    nullableFeedAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AddPostResponse").append(')')
  }
}
