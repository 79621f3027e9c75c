/*
 * Converts between JSON and OrdersResponse with Moshi. fromJson walks the object's keys, passing
 * "result" to a list adapter and "error" to a nullable Error adapter. It records in a bit mask
 * which defaulted properties appeared, and unknown keys are skipped. It then builds the object
 * either with the plain constructor or with a cached reflective constructor that applies defaults.
 * toJson always writes both keys, including "error" when it is null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrdersResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrdersResponse>() {
  /**
   * The order here fixes what selectName returns: 0 for "result" and 1 for "error".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val listOfOrderDetailResponseAdapter: JsonAdapter<List<OrderDetailResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OrderDetailResponse::class.java), emptySet(),
      "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  /**
   * Looked up on the first use of the default-applying path and then reused; volatile so that a
   * stored reference is visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<OrdersResponse>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OrdersResponse").append(')') }

  override fun fromJson(reader: JsonReader): OrdersResponse {
    // Each bit cleared here marks a defaulted property that was present in the JSON.
    var localMask0 = -1
    var data_: List<OrderDetailResponse>? = null
    var error: Error? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = listOfOrderDetailResponseAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("data_", "result", reader)
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          // Clears bit 1, the constructor position of error, so the constructor keeps the parsed
          // value instead of applying its default.
          localMask0 = localMask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with both keys present the mask is 0xfffffffd and the plain constructor runs.
    // Without "error" the mask stays -1, bit 1 is still set, and the constructor below gives error
    // its null default.
    return if (localMask0 == 0xfffffffd.toInt()) {
      OrdersResponse(
        data = data_ ?: throw Util.missingProperty("data_", "result", reader),
        error = error
      )
    } else {
      val localConstructorRef = this.constructorRef ?:
      OrdersResponse::class.java.getDeclaredConstructor(List::class.java, Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructorRef.newInstance(
        data_ ?: throw Util.missingProperty("data_", "result", reader),
        error,
        localMask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: OrdersResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listOfOrderDetailResponseAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
