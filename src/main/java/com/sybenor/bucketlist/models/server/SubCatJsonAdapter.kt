/*
 * Reads and writes SubCat JSON objects, mapping collection_id, sub_name and handle to the three
 * nullable fields. fromJson records in a bit mask which keys appeared. If all three appeared it
 * calls the normal constructor; otherwise it calls the Kotlin default-argument constructor, found
 * by reflection and cached in constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SubCatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubCat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("collection_id", "sub_name",
      "handle")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "collectionId")

  /**
   * Looked up on first need and reused afterwards; volatile so a reference stored by one thread is
   * seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<SubCat>? = null

  public override fun fromJson(reader: JsonReader): SubCat {
    var collectionId: String? = null
    var subName: String? = null
    var handle: String? = null
    // Starts with every bit set; bit n is cleared when option n is read, even if its value is JSON
    // null, and a bit still set tells the synthetic constructor to use that parameter's default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          collectionId = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          subName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          handle = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This value is ~0x7, meaning all three keys were seen; e.g. with only sub_name present the
    // mask is 0xfffffffd, so bits 0 and 2 stay set and the reflective path gives collectionId and
    // handle their defaults.
    if (mask == 0xfffffff8.toInt()) {
      return SubCat(
          collectionId = collectionId,
          subName = subName,
          handle = handle
      )
    } else {
      val localConstructor: Constructor<SubCat> = this.constructorRef
          ?: SubCat::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(collectionId, subName, handle, mask, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: SubCat?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("collection_id")
    nullableStringAdapter.toJson(writer, value.collectionId)
    writer.name("sub_name")
    nullableStringAdapter.toJson(writer, value.subName)
    writer.name("handle")
    nullableStringAdapter.toJson(writer, value.handle)
    writer.endObject()
  }

  public override fun toString(): String = buildString(24) {
      append("GeneratedJsonAdapter(").append("SubCat").append(')')
    }
}
