/*
 * Reads and writes EventResponse as a JSON object whose only known key is events, a list of Event
 * decoded through Moshi's list adapter. fromJson skips every other key and uses one mask bit to
 * record whether events was seen. It then builds the object directly or through the cached
 * default-argument constructor.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("events")

  private val nullableListOfEventAdapter: JsonAdapter<List<Event>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(), "eventList")

  @Volatile
  private var constructorRef: Constructor<EventResponse>? = null

  override fun fromJson(reader: JsonReader): EventResponse {
    var eventList: List<Event>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted here, unlike Event's fields, and still counts as present.
          eventList = nullableListOfEventAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means events was seen; otherwise the mask stays -1, bit 0 is still set and
    // eventList takes its default.
    return if (mask0 == 0xfffffffe.toInt()) {
      EventResponse(eventList)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: EventResponse::class.java.getDeclaredConstructor(
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(eventList, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: EventResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("events")
    nullableListOfEventAdapter.toJson(writer, value_.eventList)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(EventResponse)"
  }
}
