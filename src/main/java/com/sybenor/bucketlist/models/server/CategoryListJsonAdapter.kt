/*
 * Converts CategoryList to and from JSON with Moshi, reading "result" and "error" through delegate
 * adapters for the category list and the nullable error. fromJson records which keys appeared in a
 * bit mask. When both keys appeared, it calls the constructor directly. Otherwise it uses a
 * reflective defaults constructor cached in constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CategoryList>() {
  /**
   * selectName returns the index here: 0 for "result", 1 for "error", and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val listOfCategoryAdapter: JsonAdapter<List<Category>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<CategoryList>? = null

  override fun fromJson(reader: JsonReader): CategoryList? {
    var data_: List<Category>? = null
    var error: Error? = null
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
          // A JSON null under "result" throws because the property is non-nullable, while an
          // absent key leaves the default.
          data_ = listOfCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "result",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // With both keys seen, bits 0 and 1 are cleared, so the mask equals -4 and no default is
    // needed.
    return if (mask0 == 0xfffffffc.toInt()) {
      CategoryList(
          data = data_!!,
          error = error
      )
    } else {
      val localConstructor: Constructor<CategoryList> = this.constructorRef ?:
          CategoryList::class.java.getDeclaredConstructor(
          List::class.java,
          Error::class.java,
          kotlin.Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
          .also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, so a
      // null data_ here becomes an empty list.
      localConstructor.newInstance(
          data_,
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CategoryList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listOfCategoryAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CategoryList").append(')') }
}
