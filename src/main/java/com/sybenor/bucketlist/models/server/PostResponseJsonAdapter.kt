/*
 * Maps PostResponse to and from JSON, where both "error" and "result" may be absent or null.
 * fromJson records which keys appeared in a bit mask. It uses the primary constructor when both
 * keys appeared, and otherwise a cached reflective constructor that fills in the defaults.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PostResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "result")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter<Error?>(Error::class.java,
      emptySet(), "error")

  private val nullableListOfFeedAdapter: JsonAdapter<List<Feed>?> = moshi.adapter<List<Feed>?>(Types.newParameterizedType(List::class.java,
      Feed::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<PostResponse>? = null

  override fun fromJson(reader: JsonReader): PostResponse? {
    var error: Error? = null
    var data: List<Feed>? = null
    // Bits still set mark defaulted properties that were absent from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The nullable adapter accepts a JSON null, and an explicit null still clears the bit
          // because the key was present.
          error = nullableErrorAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          data = nullableListOfFeedAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, meaning both keys were seen.
    if (mask == -4) {
      return PostResponse(error = error, data = data)
    }
    // Since both defaults are null, this path gives the same values as the primary one; for
    // example, an error present with "result" missing yields mask -2 and data null.
    var localConstructor: Constructor<PostResponse>? = constructorRef
    if (localConstructor == null) {
      localConstructor = PostResponse::class.java.getDeclaredConstructor(Error::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    return localConstructor!!.newInstance(error, data, mask, null)
  }

  override fun toJson(writer: JsonWriter, response: PostResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both keys are always named, and a null property is passed to its nullable adapter rather
    // than skipped here.
    writer.name("error")
    nullableErrorAdapter.toJson(writer, response.error)
    writer.name("result")
    nullableListOfFeedAdapter.toJson(writer, response.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PostResponse)"
}
