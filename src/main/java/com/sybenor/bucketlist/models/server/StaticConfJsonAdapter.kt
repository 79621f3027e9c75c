/*
 * Converts the server's static config between JSON and StaticConf with Moshi: fromJson walks one
 * JSON object, keeps the value of the "initial_coin" key and builds StaticConf from it, while
 * toJson writes that single key back. The string adapter is taken once from the Moshi instance
 * passed in and is shared by both directions.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StaticConfJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StaticConf>() {
  private val options: JsonReader.Options = JsonReader.Options.of("initial_coin")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "initialCoin")

  public override fun fromJson(reader: JsonReader): StaticConf {
    var initialCoin: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key; a repeated
      // initial_coin key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          initialCoin = stringAdapter.fromJson(reader)
          if (initialCoin == null) {
            throw Util.unexpectedNull("initialCoin", "initial_coin", reader)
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
    return StaticConf(
        initialCoin = initialCoin ?: throw Util.missingProperty("initialCoin", "initial_coin", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: StaticConf?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("initial_coin")
    stringAdapter.toJson(writer, value.initialCoin)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("StaticConf").append(')')
    }
}
