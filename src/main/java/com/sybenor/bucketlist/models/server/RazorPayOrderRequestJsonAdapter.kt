/*
 * Reads and writes RazorPayOrderRequest as a one-key JSON object with Moshi. orderId is non-null
 * and has no default, so there is no mask or reflection: fromJson collects the value and then
 * calls the constructor directly.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RazorPayOrderRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RazorPayOrderRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order_id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  override fun fromJson(reader: JsonReader): RazorPayOrderRequest {
    var orderId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A present but null order_id fails here; if the key is repeated, the last value wins.
        0 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "order_id", reader)
      }
    }
    reader.endObject()
    // An absent order_id fails only once the whole object has been consumed.
    return RazorPayOrderRequest(
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RazorPayOrderRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RazorPayOrderRequest")
      append(')') }
}
