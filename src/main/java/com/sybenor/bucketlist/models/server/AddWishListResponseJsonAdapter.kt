/*
 * Converts AddWishListResponse to and from JSON through Moshi, passing its single "error" key to a
 * nested Error adapter. fromJson builds the object directly when the key appeared. Otherwise it
 * uses a reflective defaults constructor cached in a volatile field.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddWishListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddWishListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("error")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter<Error?>(Error::class.java,
      emptySet(), "error")

  /**
   * Volatile so that a constructor found by one thread is seen by the others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<AddWishListResponse>? = null

  override fun fromJson(reader: JsonReader): AddWishListResponse? {
    var error: Error? = null
    // A cleared bit marks a property that was present in the JSON.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask1 = mask1 and 0x1.inv()
        }
      }
    }
    reader.endObject()
    // Only bit 0 is used: 0xFFFFFFFE means "error" was read, so no default applies.
    return if (mask1 == 0xFFFFFFFE.toInt()) {
      AddWishListResponse(
          error = error
      )
    } else {
      // With "error" absent the mask stays -1, and passing it makes the constructor fall back to
      // the default for error.
      val localConstructor: Constructor<AddWishListResponse> = this.constructorRef ?:
          AddWishListResponse::class.java.getDeclaredConstructor(Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          error,
          mask1,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddWishListResponse?) {
    value ?:
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AddWishListResponse").append(')')
  }
}
