/*
 * Reads and writes SearchBrandResponse with Moshi, mapping the "result" key to a list of
 * SearchBrand and "error" to an Error object. fromJson parses each known key with its nested
 * adapter, skips any other key along with its value, and tracks the keys it has seen in a mask.
 * With both keys present it calls the constructor directly. Otherwise it uses a cached default
 * constructor that sets the unseen properties to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchBrandResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SearchBrandResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  /**
   * The parameterized List type makes Moshi read each element through the SearchBrand adapter.
   */
  private val nullableListOfSearchBrandAdapter: JsonAdapter<List<SearchBrand>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SearchBrand::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<SearchBrandResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchBrandResponse)"

  override fun fromJson(reader: JsonReader): SearchBrandResponse {
    reader.beginObject()
    var data: List<SearchBrand>? = null
    var error: Error? = null
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableListOfSearchBrandAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    // Clearing both bits gives -1 and ~1 and ~2 = -4; any missing key leaves its bit set.
    return if (mask == -4) {
      SearchBrandResponse(data, error)
    } else {
      val localConstructor: Constructor<SearchBrandResponse> = this.constructorRef ?:
      SearchBrandResponse::class.java.getDeclaredConstructor(List::class.java, Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With only "result" present, mask is -2 and the error property takes its default null.
      localConstructor.newInstance(data, error, mask, /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchBrandResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfSearchBrandAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
