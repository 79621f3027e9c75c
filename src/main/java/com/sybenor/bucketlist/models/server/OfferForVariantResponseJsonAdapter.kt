/*
 * Converts OfferForVariantResponse to and from a JSON object whose result key holds an array of
 * offers. fromJson reads the array through a list adapter, and that adapter decodes each element
 * with the OfferForVariant adapter. A null or absent result throws. toJson writes the list back
 * under the same key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OfferForVariantResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OfferForVariantResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  /**
   * Builds the List<OfferForVariant> type so Moshi returns a collection adapter. One invalid
   * element therefore fails the whole response, while [] yields an empty list.
   */
  private val listOfOfferForVariantAdapter: JsonAdapter<List<OfferForVariant>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OfferForVariant::class.java),
      emptySet(), "result")

  public override fun fromJson(reader: JsonReader): OfferForVariantResponse {
    var result: List<OfferForVariant>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for result throws here rather than storing null.
          result = listOfOfferForVariantAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("result", "result", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If result never appeared, the missing-property error is raised after the object is closed.
    return OfferForVariantResponse(
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OfferForVariantResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listOfOfferForVariantAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OfferForVariantResponse")
      append(')') }
}
