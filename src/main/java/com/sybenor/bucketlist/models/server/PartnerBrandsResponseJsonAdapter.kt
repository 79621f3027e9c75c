/*
 * Converts between JSON and PartnerBrandsResponse with Moshi. fromJson maps "result" through a
 * TagsSummary list adapter and "error" through an Error adapter, skipping unknown keys. Neither
 * property has a default, so it calls the constructor directly, with no mask or reflection. toJson
 * writes both keys in that order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PartnerBrandsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PartnerBrandsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val listOfTagsSummaryAdapter: JsonAdapter<List<TagsSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TagsSummary::class.java),
      emptySet(), "data")

  private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PartnerBrandsResponse").append(')') }

  override fun fromJson(reader: JsonReader): PartnerBrandsResponse {
    var data_: List<TagsSummary>? = null
    var error: Error? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = listOfTagsSummaryAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("data_", "result", reader)
        }
        1 -> {
          // A present but null "error" fails here with unexpectedNull, while a missing one fails
          // after the loop with missingProperty.
          error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"result": []} gives an empty list for data, but error is still null, so
    // missingProperty is thrown and no object is built.
    return PartnerBrandsResponse(
        data = data_ ?: throw Util.missingProperty("data_", "result", reader),
        error = error ?: throw Util.missingProperty("error", "error", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PartnerBrandsResponse?) {
    // Null input is rejected; callers that need to write null must use the nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listOfTagsSummaryAdapter.toJson(writer, value.data)
    writer.name("error")
    errorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
