/*
 * Converts between Banner and a JSON object with the keys img_url, redirect_url and cat_id, using
 * one nullable string adapter for all three values. fromJson tracks in a bit mask which keys were
 * read. If all three were read, it calls the three-argument constructor. Otherwise it calls
 * Kotlin's default-argument constructor through reflection and caches that constructor in
 * constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Banner>() {
  private val options: JsonReader.Options = JsonReader.Options.of("img_url", "redirect_url",
      "cat_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imgUrl")

  @Volatile
  private var constructorRef: Constructor<Banner>? = null

  public override fun fromJson(reader: JsonReader): Banner {
    reader.beginObject()
    var imgUrl: String? = null
    var redirectUrl: String? = null
    var catId: String? = null
    // Bits 0, 1 and 2 stand for imgUrl, redirectUrl and catId. Each bit is cleared when its key is
    // read, so an explicit JSON null counts as supplied.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          imgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          redirectUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          catId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffff8 only when all three keys were present. For a body with only
    // img_url, the mask is 0xfffffffe, and the default constructor fills redirectUrl and catId
    // with their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return Banner(imgUrl, redirectUrl, catId)
    }
    val localConstructorRef = constructorRef
    val constructorRef = localConstructorRef ?: Banner::class.java.getDeclaredConstructor(
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the synthetic constructor which parameters to default; the final null fills
    // its marker parameter.
    return constructorRef.newInstance(imgUrl, redirectUrl, catId, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: Banner?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are always written; a null property comes out as JSON null through the
    // nullable adapter.
    writer.beginObject()
    writer.name("img_url")
    nullableStringAdapter.toJson(writer, value_.imgUrl)
    writer.name("redirect_url")
    nullableStringAdapter.toJson(writer, value_.redirectUrl)
    writer.name("cat_id")
    nullableStringAdapter.toJson(writer, value_.catId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Banner").append(')') }
}
