/*
 * Converts PincodeResponse to and from JSON, nesting the Pincode adapter for "result" and the
 * Error adapter for "error". fromJson reads keys in any order and notes each one seen in a
 * bitmask. It then picks the plain constructor when both were present, or else the reflective
 * defaults constructor, fetched once and kept in constructorRef. toJson always emits "result"
 * before "error".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PincodeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PincodeResponse>() {
  /**
   * The key is "result", singular, unlike PhotoResponse's "results"; a "results" key here falls
   * into the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullablePincodeAdapter: JsonAdapter<Pincode?> = moshi.adapter(Pincode::class.java,
      emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<PincodeResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PincodeResponse)"

  override fun fromJson(reader: JsonReader): PincodeResponse {
    var data: Pincode? = null
    var error: com.sybenor.bucketlist.models.server.Error? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their whole value, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullablePincodeAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
      }
    }
    reader.endObject()
    
    // For {"error": {...}} alone, the mask is -1 with bit 1 cleared, which is -3. That is not -4,
    // so data falls back to its default of null through the reflective path.
    if (mask0 == -4) {
      return PincodeResponse(data = data, error = error)
    }
    // Some properties are missing: use the synthetic defaults constructor
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      val constructor = PincodeResponse::class.java.getDeclaredConstructor(Pincode::class.java,
          com.sybenor.bucketlist.models.server.Error::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The cached constructor is reused on later calls through the else branch.
      constructor.newInstance(data, error, mask0, null)
    } else {
      localConstructor.newInstance(data, error, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PincodeResponse?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("result")
    nullablePincodeAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
