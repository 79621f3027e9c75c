/*
 * Reads and writes Event as a JSON object with four string fields: sessionId, eventName, userId
 * and params. fromJson walks the object's names, stores each value and clears one bit in an int
 * mask for each field seen. The mask then picks between Event's plain constructor and its
 * default-argument constructor, which is found by reflection once and cached. toJson writes all
 * four fields in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionId", "eventName", "userId",
      "params")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionId")

  /**
   * Volatile so a constructor looked up on one thread is seen by other threads; a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Event>? = null

  override fun fromJson(reader: JsonReader): Event {
    var sessionId: String? = null
    var eventName: String? = null
    var userId: String? = null
    var params: String? = null
    // Starts with every bit set; bits 0 to 3 follow the order of the names in options, and a bit
    // still set after the loop marks a field that was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          sessionId = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, while a missing key is allowed and left to the
          // mask.
          if (sessionId == null) {
            throw Util.unexpectedNull("sessionId", "sessionId", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          eventName = stringAdapter.fromJson(reader)
          if (eventName == null) {
            throw Util.unexpectedNull("eventName", "eventName", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          userId = stringAdapter.fromJson(reader)
          if (userId == null) {
            throw Util.unexpectedNull("userId", "userId", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          params = stringAdapter.fromJson(reader)
          if (params == null) {
            throw Util.unexpectedNull("params", "params", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // All four low bits cleared means every field was present. If only userId is missing, the mask
    // ends as 0xfffffff4, so bit 2 stays set and the default-argument constructor fills userId
    // from its default.
    return if (mask0 == 0xfffffff0.toInt()) {
      Event(sessionId as String, eventName as String, userId as String, params as String)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Event::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          sessionId,
          eventName,
          userId,
          params,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Event?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionId")
    stringAdapter.toJson(writer, value_.sessionId)

    writer.name("eventName")
    stringAdapter.toJson(writer, value_.eventName)

    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)

    writer.name("params")
    stringAdapter.toJson(writer, value_.params)

    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Event)"
  }
}
