/*
 * Converts between JSON objects and TagDetails, reading four nullable strings and the non-null
 * boolean isChecked. fromJson reads the object once and clears one bit of a five-bit mask per key
 * seen. If all five keys were present it calls the public constructor; otherwise it calls a cached
 * reflective defaults constructor, which uses the mask to pick default values for the absent keys.
 * toJson writes all five fields in a fixed order.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagDetailsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TagDetails>() {
  /**
   * Indices 0 to 4 in the when below follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "image",
      "image_unselected", "isChecked")

  /**
   * One nullable String adapter is shared by name, id, image and imageUnselected.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * Primitive boolean adapter; a JSON null for isChecked is rejected in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isChecked")

  @Volatile
  private var constructor: Constructor<TagDetails>? = null

  override fun fromJson(reader: JsonReader): TagDetails? {
    var name: String? = null
    var id: String? = null
    var image: String? = null
    var imageUnselected: String? = null
    // If the key is absent, this false is passed to the defaults constructor, but the still-set
    // mask bit makes the data class default apply instead.
    var isChecked: Boolean? = false
    // Example: {"name":"a","isChecked":true} clears bits 0x1 and 0x10, giving 0xffffffee. Bits
    // 0x2, 0x4 and 0x8 stay set, so id, image and imageUnselected take their defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // name
            name = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x1.inv()
        }
        1 -> {
            // id
            id = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x2.inv()
        }
        2 -> {
            // image
            image = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x4.inv()
        }
        3 -> {
            // imageUnselected
            imageUnselected = nullableStringAdapter.fromJson(reader)
            mask = mask and 0x8.inv()
        }
        4 -> {
            // isChecked
            isChecked = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("isChecked", "isChecked", reader)
            mask = mask and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only 0xffffffe0 has all five low bits cleared.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters
      return TagDetails(
        name = name,
        id = id,
        image = image,
        imageUnselected = imageUnselected,
        checked = isChecked!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor, then assign parameters by mask
      val localConstructor = this.constructor
      @Suppress("UNCHECKED_CAST")
      val constructor = localConstructor ?: TagDetails::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructor = it
      }
      return constructor.newInstance(
      name,
      id,
      image,
      imageUnselected,
      isChecked,
      mask,
      null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: TagDetails?) {
    // Null input throws; wrap the adapter with nullSafe() to write JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)

    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)

    writer.name("image")
    nullableStringAdapter.toJson(writer, value.image)

    writer.name("image_unselected")
    nullableStringAdapter.toJson(writer, value.imageUnselected)

    writer.name("isChecked")
    booleanAdapter.toJson(writer, value.checked)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TagDetails)"
}
