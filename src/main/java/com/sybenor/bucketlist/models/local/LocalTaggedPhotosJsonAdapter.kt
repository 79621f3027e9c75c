/*
 * Converts LocalTaggedPhotos to and from Moshi JSON using only the tags and localPaths keys.
 * fromJson reads tagList and mediaPath through nested adapters and marks in a bit mask which keys
 * appeared. If both appeared, it calls the constructor directly; otherwise it calls the
 * default-argument constructor by reflection so missing values take their defaults. toJson writes
 * the same two keys and never writes image. The reflected constructor is cached in the adapter and
 * reused.
 */
package com.sybenor.bucketlist.models.local

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import java.lang.reflect.Constructor

class LocalTaggedPhotosJsonAdapter(moshi: Moshi) : JsonAdapter<LocalTaggedPhotos>() {
  /**
   * selectName returns 0 for tags, 1 for localPaths and -1 for any other key, which the when
   * branches below depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tags", "localPaths")

  private val nullableMutableListOfTagsSummaryAdapter:
      JsonAdapter<MutableList<TagsSummary>?> =
          moshi.adapter(Types.newParameterizedType(MutableList::class.java,
          TagsSummary::class.java), emptySet(), "tagList")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaPath")

  @Volatile
  private var constructorRef: Constructor<LocalTaggedPhotos>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("LocalTaggedPhotos").append(')')
  }

  override fun fromJson(reader: JsonReader): LocalTaggedPhotos {
    var tagList: MutableList<TagsSummary>? = null
    var mediaPath: String? = null
    // Bit i stands for constructor parameter i (0 image, 1 tagList, 2 mediaPath), and a set bit
    // means that parameter takes its default.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // tagList
          tagList = nullableMutableListOfTagsSummaryAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        1 -> {
          // mediaPath
          mediaPath = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only tags was read, mask is 0xfffffffd with bit 2 still set, so the else branch
    // runs and mediaPath takes its default.
    if (mask == 0xfffffff9.toInt()) {
      @Suppress("UNCHECKED_CAST")
      // Both properties were read: call the primary constructor, image keeps its default
      return LocalTaggedPhotos(
          tagList = tagList,
          mediaPath = mediaPath
      )
    } else {
      @Suppress("RedundantNullableReturnType")
      val localConstructorRef: Constructor<LocalTaggedPhotos>? = this.constructorRef
      // Looks up the constructor that takes the three properties, the mask and a marker, and
      // stores it so later calls skip reflection; the field is volatile so other threads see the
      // stored reference.
      val constructorRef = localConstructorRef ?:
          LocalTaggedPhotos::class.java.getDeclaredConstructor(Image::class.java, kotlin.collections.MutableList::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // image is passed as null with its mask bit still set, so its default value applies.
      return constructorRef.newInstance(
          null,
          tagList,
          mediaPath,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocalTaggedPhotos?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tags")
    nullableMutableListOfTagsSummaryAdapter.toJson(writer, value_.tagList)
    writer.name("localPaths")
    nullableStringAdapter.toJson(writer, value_.mediaPath)
    writer.endObject()
  }
}
