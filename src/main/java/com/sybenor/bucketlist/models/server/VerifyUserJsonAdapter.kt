/*
 * Reads and writes VerifyUser as a JSON object with an "error" key and an "isExisting" key, using
 * a Moshi adapter for each value type. fromJson takes keys in any order, skips unknown keys and
 * requires "error". The bit mask records whether "isExisting" appeared, which picks between the
 * ordinary constructor and a cached reflective one that lets Kotlin fill in its default. toJson
 * writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifyUser>() {
  /**
   * Key order fixes the indexes selectName returns: 0 for "error" and 1 for "isExisting", matching
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("error", "isExisting")

  /**
   * Non-nullable adapter, so a JSON null for "error" has to be caught by the unexpectedNull check
   * in fromJson.
   */
  private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(), "error")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isExisting")

  /**
   * Once found, the constructor is kept here; Volatile makes it visible to other threads, and a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<VerifyUser>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VerifyUser")
      append(')')
  }

  override fun fromJson(reader: JsonReader): VerifyUser {
    var error: Error? = null
    var isExisting: Boolean? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error", reader)
        1 -> {
          isExisting = nullableBooleanAdapter.fromJson(reader)
          // The bit is cleared even when the value is JSON null, so an explicit null replaces the
          // default; -1 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when "isExisting" was present, so every argument is known; with the key
    // absent the mask stays -1 and the default-filling path below runs.
    if (mask0 == 0xfffffffd.toInt()) {
      return VerifyUser(
          error = error ?: throw Util.missingProperty("error", "error", reader),
          isExisting = isExisting
      )
    }
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VerifyUser> = this.constructorRef
        ?: VerifyUser::class.java.getDeclaredConstructor(Error::class.java,
        Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        error ?: throw Util.missingProperty("error", "error", reader),
        isExisting,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: VerifyUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    errorAdapter.toJson(writer, value_.error)
    writer.name("isExisting")
    nullableBooleanAdapter.toJson(writer, value_.isExisting)
    writer.endObject()
  }
}
