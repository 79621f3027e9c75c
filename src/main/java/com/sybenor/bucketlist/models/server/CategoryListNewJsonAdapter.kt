/*
 * Converts CategoryListNew to and from JSON with Moshi, routing all five fields through one
 * nullable string adapter. fromJson clears one mask bit per recognised key and skips unknown keys.
 * If all five keys appeared, it calls the constructor directly. Otherwise it uses the reflective
 * defaults constructor cached in constructorRef. toJson writes the five keys in declaration order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryListNewJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoryListNew>() {
  /**
   * selectName returns the position here, 0 to 4, matching the when branches below, and returns -1
   * for an unknown key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image_url_web", "image_url_mob",
      "image_text", "type", "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "imageUrlWeb")

  @Volatile
  private var constructorRef: Constructor<CategoryListNew>? = null

  override fun fromJson(reader: JsonReader): CategoryListNew? {
    var imageUrlWeb: String? = null
    var imageUrlMob: String? = null
    var imageText: String? = null
    var type: String? = null
    var id: String? = null
    // Each bit still set marks a property absent from the JSON, which then takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted and still clears the bit, so an explicit null counts as
          // present.
          imageUrlWeb = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageUrlMob = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          imageText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Five cleared low bits give -32. For example, a payload missing only "id" leaves bit 4 set,
    // giving a mask of -16, and takes the reflective path.
    return if (mask0 == 0xffffffe0.toInt()) {
      CategoryListNew(
          imageUrlWeb = imageUrlWeb,
          imageUrlMob = imageUrlMob,
          imageText = imageText,
          type = type,
          id = id
      )
    } else {
      val localConstructor: Constructor<CategoryListNew> = this.constructorRef ?:
          CategoryListNew::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          kotlin.Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and for each still-set bit the constructor
      // supplies the null default.
      localConstructor.newInstance(
          imageUrlWeb,
          imageUrlMob,
          imageText,
          type,
          id,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CategoryListNew?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_url_web")
    nullableStringAdapter.toJson(writer, value_.imageUrlWeb)
    writer.name("image_url_mob")
    nullableStringAdapter.toJson(writer, value_.imageUrlMob)
    writer.name("image_text")
    nullableStringAdapter.toJson(writer, value_.imageText)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("CategoryListNew").append(')') }
}
