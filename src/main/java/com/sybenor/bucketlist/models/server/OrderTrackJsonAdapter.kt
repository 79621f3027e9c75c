/*
 * Converts OrderTrack to and from JSON with Moshi. Both properties are required and have no
 * defaults, so fromJson needs no mask or reflection. It collects the two values and rejects a JSON
 * null as soon as it is read. A missing key is rejected after the object closes, and then the
 * constructor is called directly.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class OrderTrackJsonAdapter(moshi: Moshi) : JsonAdapter<OrderTrack>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "order_state", "completed_on")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
                    "orderState")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "completedON")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OrderTrack {
        reader.beginObject()
        var orderState: Int? = null
        var completedON: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than the two in options are skipped with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orderState = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("orderState", "order_state", reader)
                }
                1 -> {
                    completedON = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("completedON", "completed_on", reader)
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so a body lacking both keys reports
        // orderState first.
        return OrderTrack(
                orderState ?: throw Util.missingProperty("orderState", "order_state", reader),
                completedON ?: throw Util.missingProperty("completedON", "completed_on", reader)
                )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, track: OrderTrack?) {
        // The adapter itself refuses null; wrap it with nullSafe() to write JSON null.
        if (track == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("order_state")
        intAdapter.toJson(writer, track.orderState)
        writer.name("completed_on")
        stringAdapter.toJson(writer, track.completedON)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderTrack)"
    }
}
