/*
 * Reads and writes NewOnBoard as a JSON object with "type" and "value" keys, handing the string
 * and the list of Values to adapters obtained from the Moshi instance. fromJson accepts the keys
 * in any order and skips unknown ones. It tracks the keys it saw in a bitmask, which decides the
 * constructor that builds the result. toJson writes type first, then value.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewOnBoardJsonAdapter(moshi: Moshi) : JsonAdapter<NewOnBoard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "value")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "type")

    private val nullableListOfValuesAdapter: JsonAdapter<List<Values>?> =
            moshi.adapter<List<Values>?>(Types.newParameterizedType(List::class.java,
                    Values::class.java), emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<NewOnBoard>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("NewOnBoard").append(')')
    }

    override fun fromJson(reader: JsonReader): NewOnBoard {
        var type: String? = null
        var value: List<Values>? = null
        // Bit 0 tracks "type" and bit 1 tracks "value": JSON with only "type" leaves 0xfffffffe,
        // and JSON with both leaves 0xfffffffc.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                1 -> {
                    value = nullableListOfValuesAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd.toInt())
                }
                -1 -> {
                    reader.skipName()
                    // Unknown keys are dropped together with their whole value, nested objects and
                    // arrays included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            return NewOnBoard(
                    type = type,
                    value = value
            )
        } else {
            // Example: with only "type" present, bit 1 stays set, so this constructor receives
            // that mask and gives value its default null. MutableList here is java.util.List at
            // runtime, which matches the declared parameter.
            val localConstructor: Constructor<NewOnBoard> =
                    this.constructorRef ?: NewOnBoard::class.java.getDeclaredConstructor(
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    type,
                    value,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NewOnBoard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("value")
        nullableListOfValuesAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
