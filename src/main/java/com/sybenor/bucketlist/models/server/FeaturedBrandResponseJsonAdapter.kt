/*
 * Reads and writes FeaturedBrandResponse as a JSON object whose keys are "result" and "error".
 * fromJson decodes each known key with its delegate adapter and skips unknown keys. It records in
 * a bitmask which keys appeared. If both keys were present it calls the primary constructor.
 * Otherwise it uses a reflected defaults constructor, cached in a field, so that absent keys get
 * their declared defaults. toJson always writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeaturedBrandResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeaturedBrandResponse>() {
  /**
   * The order here sets what selectName returns: 0 for "result" and 1 for "error". The when
   * branches below rely on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullableListOfTagsSummaryAdapter: JsonAdapter<List<TagsSummary>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagsSummary::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  /**
   * Holds the reflected defaults constructor after the first lookup. It is volatile so other
   * threads see the cached value. If two threads race, both just repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FeaturedBrandResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(FeaturedBrandResponse)"

  override fun fromJson(reader: JsonReader): FeaturedBrandResponse {
    var data: List<TagsSummary>? = null
    var error: Error? = null
    // All bits start set, meaning every parameter is absent. Bit 0 stands for "result" and bit 1
    // for "error". A key with an explicit JSON null still clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableListOfTagsSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffc only when both low bits were cleared, so every parameter has a
    // parsed value.
    if (mask0 == 0xfffffffc.toInt()) {
      return FeaturedBrandResponse(
          data,
          error)
    }
    // For example, if only "error" was present, the mask is 0xfffffffd. Bit 0 stays set, so the
    // defaults constructor fills data with its declared default.
    var localConstructor = constructorRef
    if (localConstructor == null) {
      localConstructor = FeaturedBrandResponse::class.java.getDeclaredConstructor(List::class.java,
          Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor!!.newInstance(
        data,
        error,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: FeaturedBrandResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfTagsSummaryAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
