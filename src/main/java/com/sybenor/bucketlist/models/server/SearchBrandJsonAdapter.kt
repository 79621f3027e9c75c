/*
 * Reads and writes SearchBrand as a JSON object with Moshi. fromJson walks the object's keys and
 * matches each against the options table. It parses each value with the nested TagsSummary or Long
 * adapter and clears a bit in a mask for each key it sees. Once the object ends, the mask chooses
 * between the direct constructor and a cached reflective one that fills in Kotlin defaults for
 * keys that never appeared. toJson writes both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchBrandJsonAdapter(moshi: Moshi) : JsonAdapter<SearchBrand>() {

  private val options: JsonReader.Options = JsonReader.Options.of("tagDetails", "sybenor_coin_value")

  private val nullableTagsSummaryAdapter: JsonAdapter<TagsSummary?> =
      moshi.adapter(TagsSummary::class.java, emptySet(), "tags")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "sybenorCoinValue")

  @Volatile
  private var constructorRef: Constructor<SearchBrand>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchBrand)"

  override fun fromJson(reader: JsonReader): SearchBrand {
    reader.beginObject()
    var tags: TagsSummary? = null
    var sybenorCoinValue: Long? = 0L   // default to 0
    // Bit 0 tracks tagDetails and bit 1 tracks sybenor_coin_value; a set bit means that key has
    // not been read yet.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          tags = nullableTagsSummaryAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          sybenorCoinValue = longAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, because the property is a non-null Long.
          if (sybenorCoinValue == null) {
            throw Util.unexpectedNull(
                "sybenorCoinValue",
                "sybenor_coin_value",
                reader
            )
          }
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    return if (mask == -4) {
      SearchBrand(tags, sybenorCoinValue!!)
    } else {
      // If only tagDetails was read, mask is -2, so bit 1 tells the default constructor to use 0L
      // for the coin value.
      val localConstructor: Constructor<SearchBrand> = this.constructorRef ?:
          SearchBrand::class.java.getDeclaredConstructor(
              TagsSummary::class.java, Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(tags, sybenorCoinValue, mask, /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchBrand?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tagDetails")
    nullableTagsSummaryAdapter.toJson(writer, value.tags)
    writer.name("sybenor_coin_value")
    longAdapter.toJson(writer, value.sybenorCoinValue)
    writer.endObject()
  }
}
