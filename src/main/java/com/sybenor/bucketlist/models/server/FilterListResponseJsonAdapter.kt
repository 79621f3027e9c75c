/*
 * Converts JSON objects to FilterListResponse and back with Moshi. fromJson reads the three list
 * keys in any order and skips unknown ones. Only after the whole object is consumed does it check
 * that each list was present. Because the class declares no defaults, a missing or null list makes
 * decoding fail. All three properties share one list adapter, and toJson writes them back in a
 * fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FilterListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FilterListResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("subCatProduct", "brandProduct",
      "gender")

  /**
   * Built for List<FilterList>, so each element is read by whatever adapter this Moshi instance
   * supplies for FilterList.
   */
  private val listOfFilterListAdapter: JsonAdapter<List<FilterList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FilterList::class.java), emptySet(), "subCatProduct")

  override fun fromJson(reader: JsonReader): FilterListResponse {
    var result: FilterListResponse? = null
    reader.beginObject()
    var subCatProduct: List<FilterList>? = null
    var brandProduct: List<FilterList>? = null
    var gender: List<FilterList>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails here at once, while an absent key is caught later by the
          // missingProperty checks.
          subCatProduct = listOfFilterListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "subCatProduct", "subCatProduct", reader)
        }
        1 -> {
          brandProduct = listOfFilterListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "brandProduct", "brandProduct", reader)
        }
        2 -> {
          gender = listOfFilterListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender",
              "gender", reader)
        }
      }
    }
    reader.endObject()
    // Checked in declaration order, so when several lists are missing the error names
    // subCatProduct first.
    if (subCatProduct == null)
      throw Util.missingProperty("subCatProduct", "subCatProduct", reader)
    if (brandProduct == null)
      throw Util.missingProperty("brandProduct", "brandProduct", reader)
    if (gender == null)
      throw Util.missingProperty("gender", "gender", reader)

    result = FilterListResponse(subCatProduct, brandProduct, gender)
    return result
  }

  override fun toJson(writer: JsonWriter, value_: FilterListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subCatProduct")
    listOfFilterListAdapter.toJson(writer, value_.subCatProduct)
    writer.name("brandProduct")
    listOfFilterListAdapter.toJson(writer, value_.brandProduct)
    writer.name("gender")
    listOfFilterListAdapter.toJson(writer, value_.gender)
    writer.endObject()
  }

  override fun toString(): String {
    val stringBuilder: StringBuilder = StringBuilder(49)
    stringBuilder.append("GeneratedJsonAdapter(").append("FilterListResponse").append(')')
    return stringBuilder.toString()
  }
}
