/*
 * Converts FeedListDetailResponse to and from a JSON object with the keys result,
 * tag_combination_index, tagIds, st and error, handing each value to a Moshi child adapter for its
 * type. fromJson reads names through the options table, fills locals and records in mask0 which
 * optional keys appeared. It then builds the object with the plain constructor when all four
 * optional keys appeared, and otherwise through the cached reflective defaults constructor. toJson
 * writes the same five keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FeedListDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeedListDetailResponse>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result",
      "tag_combination_index",
      "tagIds", "st", "error")

  private val listOfFeedAdapter: JsonAdapter<List<Feed>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Feed::class.java), emptySet(), "data")

  /**
   * Shared by tag_combination_index and st, since both are nullable Int values.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "tagCombinationIndex")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tagIds")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  /**
   * Looked up on first use and then reused; concurrent first calls may each do the lookup, and the
   * last write is kept.
   */
  @Volatile
  private var constructorRef: Constructor<FeedListDetailResponse>? = null

  override fun fromJson(reader: JsonReader): FeedListDetailResponse {
    var data: List<Feed>? = null
    var tagCombinationIndex: Int? = null
    var tagIds: String? = null
    var st: Int? = null
    var error: Error? = null
    // Each optional key clears its own bit: bit 1 for tag_combination_index, bit 2 for tagIds, bit
    // 3 for st and bit 4 for error, while bit 0, for result, is never cleared.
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
          data = listOfFeedAdapter.fromJson(reader)
          if (data == null) {
            // An explicit JSON null for result fails here, while an absent result key fails later
            // with missingProperty.
            throw Util.unexpectedNull("data_", "result", reader)
          }
        }
        1 -> {
          tagCombinationIndex = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffd).toInt()
        }
        2 -> {
          tagIds = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffffb).toInt()
        }
        3 -> {
          st = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0xfffffff7).toInt()
        }
        4 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffef).toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared. Example: JSON with only result and error leaves
    // mask0 at 0xffffffef, so bits 1 to 3 stay set and the defaults constructor fills
    // tagCombinationIndex, tagIds and st from their defaults.
    if (mask0 == (0xffffffe1).toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      if (data == null) {
        throw Util.missingProperty("data_", "result", reader)
      }
      return FeedListDetailResponse(
          data = data,
          tagCombinationIndex = tagCombinationIndex,
          tagIds = tagIds,
          st = st,
          error = error
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeedListDetailResponse> = constructorRef ?:
          FeedListDetailResponse::class.java.getDeclaredConstructor(
          List::class.java,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          Error::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      // The constructor is looked up and cached before this check, so a missing result still fills
      // the cache before the exception.
      if (data == null) {
        throw Util.missingProperty("data_", "result", reader)
      }
      return localConstructor.newInstance(
          data, // data
          tagCombinationIndex, // tagCombinationIndex
          tagIds, // tagIds
          st, // st
          error, // error
          mask0, // defaults mask
          null // DefaultConstructorMarker
      )
    }
  }

  override fun toJson(writer: JsonWriter, response: FeedListDetailResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All five names are written on each call; whether a name with a null value appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("result")
    listOfFeedAdapter.toJson(writer, response.data)
    writer.name("tag_combination_index")
    nullableIntAdapter.toJson(writer, response.tagCombinationIndex)
    writer.name("tagIds")
    nullableStringAdapter.toJson(writer, response.tagIds)
    writer.name("st")
    nullableIntAdapter.toJson(writer, response.st)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, response.error)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54 + 1) {
      append("GeneratedJsonAdapter(").append("FeedListDetailResponse").append(')')
  }
}
