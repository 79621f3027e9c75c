/*
 * Maps SelectedInterests to and from a JSON object through Moshi, using a String adapter for
 * "imei" and a Category list adapter for "categoryDetails". fromJson reads keys in any order and
 * ignores unknown ones. It notes each key it finds in a mask that later selects a constructor.
 * toJson writes imei first, then categoryDetails.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SelectedInterestsJsonAdapter(moshi: Moshi) : JsonAdapter<SelectedInterests>() {

  /**
   * Index 0 is imei and index 1 is categoryDetails; the fromJson branches rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imei", "categoryDetails")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uniqueId")

  private val nullableListOfCategoryAdapter: JsonAdapter<List<Category>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "categoryList")

  @Volatile
  private var constructorRef: Constructor<SelectedInterests>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SelectedInterests)"

  override fun fromJson(reader: JsonReader): SelectedInterests {
    reader.beginObject()
    var uniqueId: String? = null
    var categoryList: List<Category>? = null
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unlisted keys are skipped together with their whole value, so extra fields do not fail
          // the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uniqueId = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          categoryList = nullableListOfCategoryAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
      }
    }
    reader.endObject()
    // If neither key appears, mask stays -1 and the default constructor sets both properties to
    // null.
    return if (mask == -4) {
      SelectedInterests(uniqueId, categoryList)
    } else {
      val localConstructor: Constructor<SelectedInterests> = this.constructorRef ?:
          SelectedInterests::class.java.getDeclaredConstructor(String::class.java, List::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(uniqueId, categoryList, mask, /* DefaultConstructorMarker */
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SelectedInterests?) {
    // A null root value throws rather than writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imei")
    nullableStringAdapter.toJson(writer, value.uniqueId)
    writer.name("categoryDetails")
    nullableListOfCategoryAdapter.toJson(writer, value.categoryList)
    writer.endObject()
  }
}
