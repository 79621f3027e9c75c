/*
 * Converts SearchUserResponse to and from JSON with Moshi, using the same shape as the brand
 * response but with ServerUser list elements. fromJson consumes the object key by key, delegates
 * "result" to a list adapter and "error" to the Error adapter, and records each key in a mask.
 * toJson always emits both keys, in the order result then error.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchUserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SearchUserResponse>() {

  /**
   * selectName returns the key's position in this list, or -1 for a key that is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val nullableListOfServerUserAdapter: JsonAdapter<List<ServerUser>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServerUser::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> =
      moshi.adapter(Error::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<SearchUserResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchUserResponse)"

  override fun fromJson(reader: JsonReader): SearchUserResponse {
    reader.beginObject()
    var data: List<ServerUser>? = null
    var error: Error? = null
    // Each key read clears its bit; a bit still set at the end marks a property that needs its
    // default.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = nullableListOfServerUserAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    return if (mask == -4) {
      SearchUserResponse(data, error)
    } else {
      // The reflective constructor is looked up once and kept in the volatile field for later
      // calls with missing keys.
      val localConstructor: Constructor<SearchUserResponse> = this.constructorRef ?:
      SearchUserResponse::class.java.getDeclaredConstructor(List::class.java, Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(data, error, mask, /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchUserResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfServerUserAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
