/*
 * Converts OfferForVariant to and from a JSON object with the keys coupon_title and
 * coupon_description. fromJson matches each name against the options list and skips any unknown
 * key. It throws for an explicit null and, after the object closes, for a key that never appeared.
 * toJson writes both keys in that fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OfferForVariantJsonAdapter(moshi: Moshi) : JsonAdapter<OfferForVariant>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coupon_title", "coupon_description")

  /**
   * One String adapter serves both fields, since both have the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "couponTitle")

  public override fun fromJson(reader: JsonReader): OfferForVariant {
    var couponTitle: String? = null
    var couponDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails at once with a message naming both the property and the
          // JSON key.
          couponTitle = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("couponTitle", "coupon_title", reader)
        }
        1 -> {
          // If a key repeats, the later value overwrites the earlier one.
          couponDescription = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("couponDescription", "coupon_description",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked only after endObject, so coupon_title is reported first when both
    // are absent.
    return OfferForVariant(
        couponTitle = couponTitle ?: throw Util.missingProperty("couponTitle", "coupon_title",
            reader),
        couponDescription = couponDescription ?: throw Util.missingProperty("couponDescription",
            "coupon_description", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferForVariant?) {
    // Null input throws; wrap with nullSafe() to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coupon_title")
    stringAdapter.toJson(writer, value.couponTitle)
    writer.name("coupon_description")
    stringAdapter.toJson(writer, value.couponDescription)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OfferForVariant").append(')')
      }
}
