/*
 * Converts the static-config response between JSON and StaticConfResponse: fromJson reads one
 * object, hands the "android" value to the StaticConf adapter fetched from Moshi, and requires
 * that value to be present and non-null, while toJson writes it back under the same key. Keys
 * other than android are skipped.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StaticConfResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StaticConfResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("android")

  private val staticConfAdapter: JsonAdapter<StaticConf> = moshi.adapter(StaticConf::class.java,
      emptySet(), "android")

  public override fun fromJson(reader: JsonReader): StaticConfResponse {
    var android: StaticConf? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          android = staticConfAdapter.fromJson(reader)
          if (android == null) {
            throw Util.unexpectedNull("android", "android", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent android key throws here via missingProperty, whereas an explicit JSON null has
    // already thrown inside the loop via unexpectedNull.
    return StaticConfResponse(
        android = android ?: throw Util.missingProperty("android", "android", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: StaticConfResponse?) {
    // Null values are refused here; wrapping this adapter with nullSafe() makes it write JSON null
    // instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("android")
    staticConfAdapter.toJson(writer, value.android)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("StaticConfResponse")
      append(')')
    }
}
