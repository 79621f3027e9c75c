/*
 * Moves VideoTypes between its Kotlin form and a six-key JSON object. Every property is optional,
 * so fromJson gives each key one bit in mask0 and clears that bit when the key is read. Only an
 * object that carries all six keys goes through the primary constructor; any other object uses a
 * cached reflective constructor that lets Kotlin default the missing properties. Unknown keys are
 * skipped, and a repeated key keeps its last value. toJson writes all six keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoTypesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type_id", "typeId1",
      "image_text", "image_url_mob", "type")

  /**
   * One nullable Int adapter serves both id and typeId, and the String adapter below serves the
   * other four properties.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "typeId1")

  @Volatile
  private var constructorRef: Constructor<VideoTypes>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VideoTypes")
      append(')')
  }

  override fun fromJson(reader: JsonReader): VideoTypes {
    var id: Int? = null
    var typeId: Int? = null
    var typeId1: String? = null
    var imageText: String? = null
    var imageUrlMob: String? = null
    var type: String? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableIntAdapter.fromJson(reader)
          // Bit n stands for the parameter at index n: id clears bit 0, typeId clears bit 1, and
          // so on up to type at bit 5.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          typeId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          typeId1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          imageText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          imageUrlMob = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits cleared, which happens only when all six keys appeared; if
    // just "type" is missing, mask0 ends as 0xffffffe0 and the reflective path runs.
    if (mask0 == 0xffffffc0.toInt()) {
      return VideoTypes(
          id = id,
          typeId = typeId,
          typeId1 = typeId1,
          imageText = imageText,
          imageUrlMob = imageUrlMob,
          type = type
      )
    }
    // The parameters are the six properties in declaration order, then the Int mask, then the
    // marker class; the constructor is cached in constructorRef.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VideoTypes> = this.constructorRef
        ?: VideoTypes::class.java.getDeclaredConstructor(
        Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter.
    return localConstructor.newInstance(id, typeId, typeId1, imageText, imageUrlMob, type,
        mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: VideoTypes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("type_id")
    nullableIntAdapter.toJson(writer, value_.typeId)
    writer.name("typeId1")
    nullableStringAdapter.toJson(writer, value_.typeId1)
    writer.name("image_text")
    nullableStringAdapter.toJson(writer, value_.imageText)
    writer.name("image_url_mob")
    nullableStringAdapter.toJson(writer, value_.imageUrlMob)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
