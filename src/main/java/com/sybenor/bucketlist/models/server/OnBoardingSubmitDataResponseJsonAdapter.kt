/*
 * Converts OnBoardingSubmitDataResponse to and from a JSON object with one required integer key,
 * code. fromJson skips unknown keys. It throws if code is null or absent. toJson writes the code
 * back.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnBoardingSubmitDataResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnBoardingSubmitDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  /**
   * Uses the adapter for primitive int, which rejects values that are not whole numbers, such as
   * 1.5.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): OnBoardingSubmitDataResponse {
    var code: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null cannot become a primitive int, so it throws instead of being stored.
          code = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("code", "code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached with code still null only when the key was absent, which raises a missing-property
    // error.
    return OnBoardingSubmitDataResponse(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OnBoardingSubmitDataResponse?) {
    // Null input throws; wrap with nullSafe() to accept it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("OnBoardingSubmitDataResponse")
      append(')') }
}
