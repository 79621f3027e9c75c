/*
 * Maps Url to a JSON object with the keys "fileName" and "uplaodURL", reading both through one
 * nullable String adapter. fromJson clears one mask bit per key seen and skips unknown names. It
 * picks the direct constructor only when both keys appeared, and otherwise the cached reflective
 * defaults constructor. toJson needs a non-null value and writes both names every time.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Url>() {
  /**
   * Keys must match the JSON spelling exactly; selectName returns 0 for "fileName", 1 for
   * "uplaodURL" and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileName", "uplaodURL")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fileName")

  @Volatile
  private var constructorRef: Constructor<Url>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Url").append(')') }

  override fun fromJson(reader: JsonReader): Url {
    var fileName: String? = null
    var uplaodURL: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fileName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          uplaodURL = nullableStringAdapter.fromJson(reader)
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
    // 0xfffffffc means bits 1 and 2 are both cleared. If only "fileName" is present, mask0 ends as
    // 0xfffffffd and uplaodURL gets its default null through the reflective path.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Url(
          fileName = fileName,
          uplaodURL = uplaodURL
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Url> = this.constructorRef ?:
          Url::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          fileName,
          uplaodURL,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Url?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileName")
    nullableStringAdapter.toJson(writer, value_.fileName)
    writer.name("uplaodURL")
    nullableStringAdapter.toJson(writer, value_.uplaodURL)
    writer.endObject()
  }
}
