/*
 * Reads and writes FeedListResponse as a JSON object with result and error keys, handing each
 * value to a Moshi child adapter. fromJson tracks in mask0 whether error appeared. If it did, the
 * primary constructor is called; otherwise the reflective defaults constructor, cached in
 * constructorRef, lets the Kotlin default for error apply. result must be present and non-null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeedListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  private val listOfFeedSummaryAdapter: JsonAdapter<List<FeedSummary>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FeedSummary::class.java), emptySet(),
      "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  @Volatile
  private var constructorRef: Constructor<FeedListResponse>? = null

  override fun fromJson(reader: JsonReader): FeedListResponse {
    var data: List<FeedSummary>? = null
    var error: Error? = null
    // Only bit 1 belongs to error and is cleared when that key is read; bit 0, for result, stays
    // set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          data = listOfFeedSummaryAdapter.fromJson(reader)
          // A JSON null for result throws here; a missing result key throws missingProperty below.
          if (data == null) {
            throw Util.unexpectedNull("data_", "result", reader)
          }
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
      }
    }
    reader.endObject()
    // Example: {"result":[]} leaves mask0 at -1, which differs from 0xfffffffd, so the reflective
    // path runs with bit 1 still set and error takes its default.
    if (mask0 == (0xfffffffd).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (data == null) {
        throw Util.missingProperty("data_", "result", reader)
      }
      return FeedListResponse(
        data = data,
        error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeedListResponse> = constructorRef ?:
          FeedListResponse::class.java.getDeclaredConstructor(
          List::class.java,
          Error::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      // The constructor is cached before this check, so the lookup runs even when result is
      // missing.
      if (data == null) {
        throw Util.missingProperty("data_", "result", reader)
      }
      return localConstructor.newInstance(
    data, // data
    error, // error
    mask0, // defaults mask
    null // DefaultConstructorMarker
  )
    }
  }

  override fun toJson(writer: JsonWriter, response: FeedListResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Unknown keys skipped by fromJson have no counterpart here; the output holds exactly these
    // two names, with result first.
    writer.beginObject()
    writer.name("result")
    listOfFeedSummaryAdapter.toJson(writer, response.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, response.error)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54 + 1) {
      append("GeneratedJsonAdapter(").append("FeedListResponse").append(')')
  }
}
