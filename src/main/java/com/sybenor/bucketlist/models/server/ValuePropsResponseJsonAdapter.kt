/*
 * Reads and writes ValuePropsResponse JSON and hands the whole result array to a List<ValueProps>
 * adapter obtained from Moshi, which decodes each element. Unknown keys are skipped, and the
 * response is built only after the object closes and result has been seen.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValuePropsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ValuePropsResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("result")


    /**
     * Types.newParameterizedType keeps the element type, so Moshi can pick the ValueProps adapter
     * for each item rather than treating the list as raw.
     */
    private val listOfValuePropsAdapter: JsonAdapter<List<ValueProps>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ValueProps::class.java), emptySet(), "valuePropList")

    override fun toString(): String = "GeneratedJsonAdapter(ValuePropsResponse)"

    override fun fromJson(reader: JsonReader): ValuePropsResponse {
        reader.beginObject()

        var valuePropList: List<ValueProps>? = null

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null result fails at once, while an empty array is accepted and yields an
                    // empty list.
                    valuePropList = listOfValuePropsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "valuePropList",
                        "result",
                        reader
                    )
                }

            }
        }

        reader.endObject()


        // Reached only when no result key appeared at all.
        if (valuePropList == null)
            throw Util.missingProperty("valuePropList", "result", reader)

        return ValuePropsResponse(
            valuePropList = valuePropList
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValuePropsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        listOfValuePropsAdapter.toJson(writer, value_.valuePropList)
        writer.endObject()
    }
}
