/*
 * Moshi adapter mapping AnalyticsBuyNow to and from a JSON object with six upper-case keys, each a
 * nullable string. fromJson gathers values in any order and clears one mask bit per key seen. It
 * uses the plain constructor only when all six were read; otherwise a reflected default-arguments
 * constructor supplies defaults for the rest. toJson writes all six keys in option order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AnalyticsBuyNowJsonAdapter(moshi: Moshi) : JsonAdapter<AnalyticsBuyNow>() {
  /**
   * Position in this list equals the selectName result and the bit cleared: SCREEN_NAME is 0 with
   * bit 0x1, and TAG_ID is 5 with bit 0x20.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("SCREEN_NAME", "BUY_NOW_URL",
      "USER_ID", "CONTRIBUTOR_ID", "FEED_ID", "TAG_ID")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "screenName")

  @Volatile
  private var constructorRef: Constructor<AnalyticsBuyNow>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AnalyticsBuyNow").append(')') }

  override fun fromJson(reader: JsonReader): AnalyticsBuyNow {
    var screenName: String? = null
    var buyNowUrl: String? = null
    var userId: String? = null
    var contributorId: String? = null
    var feedId: String? = null
    var tagId: String? = null
    // Example: reading only USER_ID and FEED_ID clears 0x04 and 0x10, leaving -1 minus 0x14, which
    // is -21, so the default path runs.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          screenName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          buyNowUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          contributorId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          feedId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          tagId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All six fields present: call the primary constructor, otherwise fall back to defaults.
    return if (mask0 == -64) {
      AnalyticsBuyNow(
          screenName = screenName,
          buyNowUrl = buyNowUrl,
          userId = userId,
          contributorId = contributorId,
          feedId = feedId,
          tagId = tagId
      )
    } else {
      // The parameter list must match the class's six String properties followed by the Int mask
      // and the marker; a mismatch throws NoSuchMethodException on first use.
      val localConstructor: Constructor<AnalyticsBuyNow> = this.constructorRef ?:
          AnalyticsBuyNow::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Passing mask0 unchanged lets Kotlin apply each absent property's null default; the final
      // null fills the marker slot.
      localConstructor.newInstance(
          screenName,
          buyNowUrl,
          userId,
          contributorId,
          feedId,
          tagId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AnalyticsBuyNow?) {
    // Writing a null AnalyticsBuyNow throws; wrap with nullSafe() to emit JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("SCREEN_NAME")
    nullableStringAdapter.toJson(writer, value.screenName)
    writer.name("BUY_NOW_URL")
    nullableStringAdapter.toJson(writer, value.buyNowUrl)
    writer.name("USER_ID")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("CONTRIBUTOR_ID")
    nullableStringAdapter.toJson(writer, value.contributorId)
    writer.name("FEED_ID")
    nullableStringAdapter.toJson(writer, value.feedId)
    writer.name("TAG_ID")
    nullableStringAdapter.toJson(writer, value.tagId)
    writer.endObject()
  }
}
