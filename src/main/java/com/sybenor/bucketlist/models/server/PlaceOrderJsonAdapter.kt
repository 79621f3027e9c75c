/*
 * Reads and writes PlaceOrder, whose two String properties are both required. fromJson collects
 * them into nullable locals and builds the object only after the whole JSON object is consumed. It
 * fails if either key was absent. Because there are no defaults, no mask or reflective constructor
 * is needed.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaceOrder>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order_id", "order_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  override fun toString(): String = "GeneratedJsonAdapter(PlaceOrder)"

  override fun fromJson(reader: JsonReader): PlaceOrder {
    var orderId: String? = null
    var orderToken: String? = null
    reader.beginObject()
    
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected at once, with both the Kotlin name and the JSON name
          // in the error.
          orderId =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId", "order_id", reader)
        }
        1 -> {
          orderToken =
              stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderToken", "order_token", reader)
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty is thrown here. When
    // both keys are missing, the check on orderId throws first.
    return PlaceOrder(
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader),
        orderToken = orderToken ?: throw Util.missingProperty("orderToken", "order_token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlaceOrder?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("order_id")
    stringAdapter.toJson(writer, value_.orderId)
    writer.name("order_token")
    stringAdapter.toJson(writer, value_.orderToken)
    writer.endObject()
  }
}
