/*
 * Converts between a JSON object holding "result" and "message" and a CancelReasonResponse,
 * handing the list and string values to adapters taken from the Moshi instance at construction.
 * fromJson reads keys in any order, skips unknown ones, and builds the response only after the
 * object closes. It fails if either key is absent or null. toJson writes both keys back in a fixed
 * order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CancelReasonResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CancelReasonResponse>() {

    /**
     * The position of each name here is the index selectName returns, so "result" maps to branch 0
     * and "message" to branch 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "message")

    private val listOfCancelReasonAdapter: JsonAdapter<List<CancelReason>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CancelReason::class.java), emptySet(), "result")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(CancelReasonResponse)"

    override fun fromJson(reader: JsonReader): CancelReasonResponse {
        reader.beginObject()

        var result: List<CancelReason>? = null
        var message: String? = null

        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = listOfCancelReasonAdapter.fromJson(reader)
                    // A present key with a JSON null value fails here and does not wait until the
                    // object is closed.
                    if (result == null) {
                        throw Util.unexpectedNull("result", "result", reader)
                    }
                }
                1 -> {
                    message = stringAdapter.fromJson(reader)
                    if (message == null) {
                        throw Util.unexpectedNull("message", "message", reader)
                    }
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, which throws missingProperty at this
        // point.
        return CancelReasonResponse(
                result = result ?: throw Util.missingProperty("result", "result", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, response: CancelReasonResponse?) {
        // Null is rejected rather than written as JSON null; callers must wrap the adapter with
        // nullSafe to accept it.
        if (response == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("result")
        listOfCancelReasonAdapter.toJson(writer, response.result)
        writer.name("message")
        stringAdapter.toJson(writer, response.message)
        writer.endObject()
    }
}
