/*
 * Reads and writes HelpCenterResponse as a JSON object with required "code" and "message" strings.
 * Neither property has a default, so fromJson needs no mask or reflection. It fails on an explicit
 * null value or a missing key, and otherwise calls the constructor directly.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HelpCenterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HelpCenterResponse>() {

    private val options: JsonReader.Options  =
        JsonReader.Options.of("code", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(HelpCenterResponse)"

    override fun fromJson(reader: JsonReader): HelpCenterResponse {
        reader.beginObject()
        var code: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws at once through Util.unexpectedNull instead of being
                    // stored.
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code",
                        "code", reader)
                }
                1 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }
            }
        }
        reader.endObject()
        // A local still null at this point means its key never appeared, so missingProperty
        // throws; for example, {"code":"1"} fails on message.
        return HelpCenterResponse(
            code = code ?: throw Util.missingProperty("code", "code",
                reader), message = message ?: throw Util.missingProperty("message", "message", reader))
    }

    override fun toJson(writer: JsonWriter, value: HelpCenterResponse?) {
        // toJson writes both keys in a fixed order, and a null value argument throws instead of
        // producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
