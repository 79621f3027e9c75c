/*
 * Converts DummyProfileImages to and from a JSON object with Moshi. Reading walks the object's
 * keys and sends each known one through a shared nullable String adapter. A bit mask records which
 * keys appeared, and it then picks between the plain constructor and the defaults-aware one, whose
 * reflective handle is cached across calls. Writing emits both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DummyProfileImagesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DummyProfileImages>() {

  private val options: JsonReader.Options = JsonReader.Options.of("selected_image", "unselected_image")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "selectedImage")

  @Volatile
  private var constructorRef: Constructor<DummyProfileImages>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DummyProfileImages").append(')') }

  override fun fromJson(reader: JsonReader): DummyProfileImages {
    var selectedImage: String? = null
    var unselectedImage: String? = null
    // Every bit starts set. Bit 0 is cleared when selected_image is read and bit 1 when
    // unselected_image is read, so a bit still set marks a missing key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          selectedImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          unselectedImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // When both keys are seen, mask0 is -1 with its low two bits cleared, which is 0xfffffffc.
    // With only selected_image, mask0 is 0xfffffffe, so bit 1 stays set and the defaults
    // constructor gives unselectedImage its default.
    return if (mask0 == 0xfffffffc.toInt()) {
      DummyProfileImages(
          selectedImage = selectedImage,
          unselectedImage = unselectedImage
      )
    } else {
      val localConstructor = this.constructorRef ?:
          DummyProfileImages::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          selectedImage,
          unselectedImage,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DummyProfileImages?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selected_image")
    nullableStringAdapter.toJson(writer, value.selectedImage)
    writer.name("unselected_image")
    nullableStringAdapter.toJson(writer, value.unselectedImage)
    writer.endObject()
  }
}
