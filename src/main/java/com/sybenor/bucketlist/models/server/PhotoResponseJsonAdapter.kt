/*
 * Converts PhotoResponse to and from JSON with Moshi. fromJson walks the object once and hands
 * "results" and "error" to the nested list and Error adapters. It records in a bitmask which keys
 * it saw. When both keys appeared it calls the ordinary constructor; otherwise it calls the Kotlin
 * defaults constructor through reflection and caches it in constructorRef. toJson always writes
 * both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PhotoResponse>() {
  /**
   * The index order here is what selectName returns, so it must match the when branches below: 0
   * is "results" and 1 is "error".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("results", "error")

  private val nullableListOfPhotoAdapter: JsonAdapter<List<Photo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Photo::class.java), emptySet(),
      "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<PhotoResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PhotoResponse)"

  override fun fromJson(reader: JsonReader): PhotoResponse {
    var data: List<Photo>? = null
    var error: com.sybenor.bucketlist.models.server.Error? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their values, nested objects included.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableListOfPhotoAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
      }
    }
    reader.endObject()
    
    // Starting from -1, clearing bit 0 and bit 1 leaves -4, so this holds only when both keys were
    // read, even as explicit nulls. With only "results" present the mask is -2, and the still-set
    // bit 1 tells the defaults constructor to use error's default.
    if (mask0 == -4) {
      return PhotoResponse(data = data, error = error)
    }
    // Some properties are missing: use the synthetic defaults constructor
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      // The parameter types must match the defaults constructor exactly: the properties, the Int
      // mask, then the marker type. Otherwise getDeclaredConstructor throws NoSuchMethodException.
      val constructor = PhotoResponse::class.java.getDeclaredConstructor(List::class.java,
          com.sybenor.bucketlist.models.server.Error::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      // The trailing null fills the marker parameter; later calls reuse the cached constructor in
      // the else branch.
      constructor.newInstance(data, error, mask0, null)
    } else {
      localConstructor.newInstance(data, error, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PhotoResponse?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("results")
    nullableListOfPhotoAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
