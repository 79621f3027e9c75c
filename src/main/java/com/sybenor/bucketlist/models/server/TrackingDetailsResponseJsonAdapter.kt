/*
 * Converts TrackingDetailsResponse to and from a JSON object with the keys "result" and "error",
 * handing each value to a nested adapter obtained from the Moshi instance. fromJson records in a
 * bit mask which keys appeared. It then calls the constructor directly, or, when a key was
 * missing, calls a defaults constructor found by reflection and cached in constructorRef. toJson
 * writes both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackingDetailsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackingDetailsResponse>() {
  /**
   * The position in this list is the index selectName returns, so branch 0 handles "result" and
   * branch 1 handles "error".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullableTrackingDetailsAdapter: JsonAdapter<TrackingDetails?> =
      moshi.adapter(TrackingDetails::class.java, emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<TrackingDetailsResponse>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("TrackingDetailsResponse").append(')') }

  override fun fromJson(reader: JsonReader): TrackingDetailsResponse {
    var data: TrackingDetails? = null
    var error: Error? = null
    // Starts with every bit set; reading a key clears its bit, so any bit still set at the end
    // marks a property that should receive its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableTrackingDetailsAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both low bits cleared means both keys were read. For example, {"result":…} alone leaves
    // mask0 as 0xfffffffe, so the defaults path runs and error takes its default null. An explicit
    // JSON null still clears the bit.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TrackingDetailsResponse(
          data = data,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TrackingDetailsResponse> = this.constructorRef ?:
          TrackingDetailsResponse::class.java.getDeclaredConstructor(TrackingDetails::class.java,
          Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          data,
          error,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value is rejected; wrapping the adapter with nullSafe() writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: TrackingDetailsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableTrackingDetailsAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
