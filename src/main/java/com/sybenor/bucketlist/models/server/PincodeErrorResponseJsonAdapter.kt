/*
 * Reads and writes PincodeErrorResponse as a JSON object with one "error" key, passing the value
 * to the Error adapter. fromJson clears bit 0 of a mask when the key appears. It then builds the
 * object directly or, if the key was absent, through the reflective defaults constructor cached in
 * constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PincodeErrorResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PincodeErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<PincodeErrorResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PincodeErrorResponse)"

  override fun fromJson(reader: JsonReader): PincodeErrorResponse {
    var error: com.sybenor.bucketlist.models.server.Error? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
      }
    }
    reader.endObject()
    
    // Clearing bit 0 of -1 gives -2, so this means "error" was present, even as an explicit null.
    // An empty object {} keeps -1 and takes the reflective path.
    if (mask0 == -2) {
      return PincodeErrorResponse(error = error)
    }
    // Some properties are missing: use the synthetic defaults constructor
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      // The order is the property, then the Int mask, then the marker type, matching the
      // newInstance arguments below.
      val constructor = PincodeErrorResponse::class.java.getDeclaredConstructor(Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(error, mask0, null)
    } else {
      localConstructor.newInstance(error, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PincodeErrorResponse?) {
    // A null value is rejected here rather than written as JSON null; nullSafe() is the wrapper
    // for that.
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
