/*
 * Converts PlaceOrderResponse to and from JSON through Moshi, handing each property to an adapter
 * for its type that is obtained once at construction. fromJson walks the object's keys, matches
 * each against the options table and stores its value, then builds the response only after the
 * object closes. toJson writes the three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PlaceOrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlaceOrderResponse>() {

  /**
   * Order matters: selectName returns the index into this table, so "result" is 0, "errCode" is 1
   * and "errMsg" is 2 in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "errCode", "errMsg")

  private val placeOrderAdapter: JsonAdapter<PlaceOrder> = moshi.adapter<PlaceOrder>(PlaceOrder::class.java, emptySet(),
      "result")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "errorCode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "errorMessage")

  override fun fromJson(reader: JsonReader): PlaceOrderResponse? {
    var result: PlaceOrder? = null
    var errorCode: Int? = null
    var errorMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in the options table yield -1 and are skipped together with their value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any of the three keys throws at once, and a repeated key overwrites
          // the earlier value.
          result = placeOrderAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("result", "result", reader)
        }
        1 -> {
          errorCode = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("errorCode", "errCode", reader)
        }
        2 -> {
          errorMessage = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("errorMessage", "errMsg", reader)
        }
      }
    }
    reader.endObject()
    // A local still null here means its key never appeared, which throws a missing-property error.
    return PlaceOrderResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader),
        errorCode = errorCode ?: throw Util.missingProperty("errorCode", "errCode", reader),
        errorMessage = errorMessage ?: throw Util.missingProperty("errorMessage", "errMsg",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PlaceOrderResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    placeOrderAdapter.toJson(writer, value_.result)
    writer.name("errCode")
    intAdapter.toJson(writer, value_.errorCode)
    writer.name("errMsg")
    stringAdapter.toJson(writer, value_.errorMessage)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PlaceOrderResponse)"
}
