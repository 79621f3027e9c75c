/*
 * Converts Subcategory to and from JSON: sub_id and sub_name must be present and non-null, the two
 * image keys are optional, and isSelected is never read or written. fromJson tracks in a bit mask
 * which optional keys appeared. Unless both appeared, it builds the object through the cached
 * reflective default-argument constructor.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubcategoryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subcategory>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sub_id", "sub_name",
      "unselected_image", "selected_image")

  /**
   * Used for the required keys; a JSON null read through it is rejected in fromJson with
   * unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "subId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "unselectedImage")

  @Volatile
  private var constructorRef: Constructor<Subcategory>? = null

  public override fun fromJson(reader: JsonReader): Subcategory {
    var subId: String? = null
    var subName: String? = null
    var unselectedImage: String? = null
    var selectedImage: String? = null
    // Bits 2 and 3 stand for unselected_image and selected_image and are cleared when those keys
    // are read; bits 0 and 1 stay set because the required fields have no defaults, and bit 4
    // stays set so isSelected takes its default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          subId = stringAdapter.fromJson(reader)
          if (subId == null) {
            throw Util.unexpectedNull("subId", "sub_id", reader)
          }
        }
        1 -> {
          subName = stringAdapter.fromJson(reader)
          if (subName == null) {
            throw Util.unexpectedNull("subName", "sub_name", reader)
          }
        }
        2 -> {
          unselectedImage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          selectedImage = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is ~0xC, meaning both image keys were seen, so the plain constructor is used and
    // isSelected gets its default; e.g. a body with only sub_id and sub_name leaves the mask at -1
    // and goes to the reflective path.
    if (mask == 0xfffffff3.toInt()) {
      return Subcategory(
          subId = subId ?: throw Util.missingProperty("subId", "sub_id", reader),
          subName = subName ?: throw Util.missingProperty("subName", "sub_name", reader),
          unselectedImage = unselectedImage,
          selectedImage = selectedImage
      )
    } else {
      val localConstructor: Constructor<Subcategory> = this.constructorRef
          ?: Subcategory::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The false passed for isSelected is replaced by its default, because bit 4 of the mask is
      // still set.
      return localConstructor.newInstance(
          subId ?: throw Util.missingProperty("subId", "sub_id", reader),
          subName ?: throw Util.missingProperty("subName", "sub_name", reader),
          unselectedImage, selectedImage, false, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: Subcategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sub_id")
    stringAdapter.toJson(writer, value.subId)
    writer.name("sub_name")
    stringAdapter.toJson(writer, value.subName)
    writer.name("unselected_image")
    nullableStringAdapter.toJson(writer, value.unselectedImage)
    writer.name("selected_image")
    nullableStringAdapter.toJson(writer, value.selectedImage)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Subcategory").append(')')
    }
}
