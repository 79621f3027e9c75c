/*
 * Converts between JSON objects and SortBy values, reading the keys featured, latest, high_price
 * and low_price as nullable integers. fromJson walks the object once and clears one mask bit per
 * key it sees. It then calls the plain constructor if all four keys appeared, or otherwise a
 * reflective defaults constructor that fills the missing fields. toJson writes the four fields
 * back in a fixed order.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SortByJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SortBy>() {
  /**
   * The order of these names fixes the indices that selectName returns, so reordering them breaks
   * the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featured", "latest", "high_price",
      "low_price")

  /**
   * One nullable Int adapter serves all four fields.
   */
  private val discountAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "discount")

  /**
   * Caches the reflective constructor lookup; if two threads race, each may look it up and store
   * an equal result.
   */
  @Volatile
  private var constructor: Constructor<SortBy>? = null

  override fun fromJson(reader: JsonReader): SortBy? {
    var featured: Int? = null
    var latest: Int? = null
    var highPrice: Int? = null
    var lowPrice: Int? = null
    // Starts with all bits set, and each key read clears its bit. For example,
    // {"featured":1,"latest":2} leaves 0xfffffffc, so the bits for highPrice and lowPrice stay set
    // and those fields take SortBy's own defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // featured
            featured = discountAdapter.fromJson(reader)
            mask = mask and 0x1.inv()
        }
        1 -> {
            // latest
            latest = discountAdapter.fromJson(reader)
            mask = mask and 0x2.inv()
        }
        2 -> {
            // highPrice
            highPrice = discountAdapter.fromJson(reader)
            mask = mask and 0x4.inv()
        }
        3 -> {
            // lowPrice
            lowPrice = discountAdapter.fromJson(reader)
            mask = mask and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when the low four bits are all cleared, meaning every key was present.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters
      return SortBy(
        featured = featured,
        latest = latest,
        highPrice = highPrice,
        lowPrice = lowPrice
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then assign parameters by mask
      val localConstructor = this.constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = localConstructor ?: SortBy::class.java.getDeclaredConstructor(
          Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructor = it
      }
      return constructor.newInstance(
      featured,
      latest,
      highPrice,
      lowPrice,
      mask,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SortBy?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("featured")
    discountAdapter.toJson(writer, value.featured)

    writer.name("latest")
    discountAdapter.toJson(writer, value.latest)

    writer.name("high_price")
    discountAdapter.toJson(writer, value.highPrice)

    writer.name("low_price")
    discountAdapter.toJson(writer, value.lowPrice)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SortBy)"
}
