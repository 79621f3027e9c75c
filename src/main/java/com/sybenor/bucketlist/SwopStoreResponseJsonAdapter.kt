/*
 * Reads and writes a SwopStoreResponse as a JSON object with two required fields, code (an Int)
 * and result (a String), through Moshi. Reading matches each name against a prebuilt options
 * table, hands each value to the Int or String adapter, and builds the object only after the whole
 * JSON object has been read. Writing emits both fields in a fixed order.
 */
package com.sybenor.bucketlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SwopStoreResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SwopStoreResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so 0 is code and 1 is
     * result; reordering the names means changing the branches of the when below.
     */
    val options: JsonReader.Options = JsonReader.Options.of("code", "result")

    val codeAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "code")

    val resultAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "result")

    override fun fromJson(reader: JsonReader): SwopStoreResponse {
        var code: Int? = null
        var result: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a name appears twice, its last value wins. An explicit JSON null throws at once
            // instead of counting as absent.
            when (reader.selectName(options)) {
                0 -> {
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                        reader)
                }
                1 -> {
                    result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                        "result", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject. For {"code":200,"x":1}, the x pair is skipped, code
        // passes here, and the result check below throws.
        if (code == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        if (result == null) {
            throw Util.missingProperty("result", "result", reader)
        }
        return SwopStoreResponse(
            code,
            result)
    }

    override fun toJson(writer: JsonWriter, swopStoreResponse: SwopStoreResponse?) {
        if (swopStoreResponse == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, swopStoreResponse.code)
        writer.name("result")
        resultAdapter.toJson(writer, swopStoreResponse.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "SwopStoreResponse" + ")"
    }
}
