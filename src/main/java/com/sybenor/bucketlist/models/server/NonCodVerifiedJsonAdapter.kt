/*
 * Converts NonCodVerified to and from a JSON object whose only known key is cod_approved, read as
 * a nullable Boolean. fromJson keeps a bit mask of which defaulted constructor parameters were
 * seen. That lets a missing key fall back to the constructor default while an explicit JSON null
 * is passed on as null. toJson writes the key from the current value.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NonCodVerifiedJsonAdapter(moshi: Moshi) : JsonAdapter<NonCodVerified>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cod_approved")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "codApproved")

  /**
   * Caches the reflective defaults constructor after the first lookup. Two threads racing here
   * only repeat the lookup and store equal results.
   */
  @Volatile
  private var constructorRef: Constructor<NonCodVerified>? = null

  override fun fromJson(reader: JsonReader): NonCodVerified {
    var codApproved: Boolean? = null
    // Every bit starts set, and a set bit 0 means cod_approved was not read. For example, an empty
    // object {} leaves mask0 at -1, so the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          codApproved = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 0 to record that the key was present, even when its value was JSON null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when bit 0 alone is cleared, meaning every defaulted parameter was supplied, so no
    // reflection is needed.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return NonCodVerified(
          codApproved = codApproved
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<NonCodVerified> = this.constructorRef ?:
          NonCodVerified::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with their defaults.
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          codApproved,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: NonCodVerified?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cod_approved")
    nullableBooleanAdapter.toJson(writer, value.codApproved)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NonCodVerified").append(')') }
}
