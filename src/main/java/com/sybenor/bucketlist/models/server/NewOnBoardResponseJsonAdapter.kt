/*
 * Maps NewOnBoardResponse to a JSON object whose only key is "result" and back, passing the list
 * to an adapter for List<NewOnBoard> from the Moshi instance. fromJson marks in a bitmask whether
 * "result" was read. It uses that mask to pick the primary constructor or the cached defaults
 * constructor. toJson writes the key back.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewOnBoardResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NewOnBoardResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableListOfNewOnBoardAdapter: JsonAdapter<List<NewOnBoard>?> =
            moshi.adapter<List<NewOnBoard>?>(Types.newParameterizedType(List::class.java,
                    NewOnBoard::class.java), emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<NewOnBoardResponse>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("NewOnBoardResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): NewOnBoardResponse {
        var result: List<NewOnBoard>? = null
        // Bit 0 is cleared when "result" is read, even if its value is JSON null, so a null value
        // and a missing key both end as a null result.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result = nullableListOfNewOnBoardAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                -1 -> {
                    // Keys other than "result" are consumed, name and value, so the loop can move
                    // on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return NewOnBoardResponse(
                    result = result
            )
        } else {
            val localConstructor: Constructor<NewOnBoardResponse> =
                    this.constructorRef ?: NewOnBoardResponse::class.java.getDeclaredConstructor(
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    result,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NewOnBoardResponse?) {
        // The adapter itself rejects a null object; callers that need null must wrap it with
        // nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableListOfNewOnBoardAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
