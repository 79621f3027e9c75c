/*
 * Converts RazorPayOrderResponse with Moshi, handing the result object to the adapter Moshi
 * supplies for RazorPayOrder and the error object to one for Error. fromJson records in a bit mask
 * which of the two keys appeared. When either key is missing, it builds the object through the
 * cached defaults constructor. toJson always writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RazorPayOrderResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RazorPayOrderResponse>() {
  /**
   * Index 0 maps to result and index 1 to error in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullableRazorPayOrderAdapter: JsonAdapter<RazorPayOrder?> =
      moshi.adapter(RazorPayOrder::class.java, emptySet(), "razorPayOrder")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  /**
   * Looked up once on first use and then reused; Volatile publishes it to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<RazorPayOrderResponse>? = null

  override fun fromJson(reader: JsonReader): RazorPayOrderResponse {
    var razorPayOrder: RazorPayOrder? = null
    var error: Error? = null
    // Bit 0 tracks result and bit 1 tracks error, and both start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          razorPayOrder = nullableRazorPayOrderAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has both low bits cleared, meaning both keys were read, even if their values were
    // JSON null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RazorPayOrderResponse(
          razorPayOrder = razorPayOrder,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RazorPayOrderResponse> = this.constructorRef ?:
          RazorPayOrderResponse::class.java.getDeclaredConstructor(RazorPayOrder::class.java,
              Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
          also { this.constructorRef = it }
      // For a body with only result, mask0 is 0xfffffffe; bit 1 is still set, so error takes its
      // default of null.
      return localConstructor.newInstance(
          razorPayOrder,
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RazorPayOrderResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableRazorPayOrderAdapter.toJson(writer, value_.razorPayOrder)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("RazorPayOrderResponse").append(')') }
}
