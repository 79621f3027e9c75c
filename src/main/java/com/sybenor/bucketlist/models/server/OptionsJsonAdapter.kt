/*
 * Converts Options to and from a JSON object keyed option_name, selected_option and values, using
 * one shared nullable string adapter for both strings and a list adapter for the values. fromJson
 * records which keys it saw in a bitmask, and that mask decides how the object is built. toJson
 * always writes all three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class OptionsJsonAdapter(moshi: Moshi) : JsonAdapter<Options>() {
    /**
     * The order of these names sets the indexes that selectName returns, so the when cases in
     * fromJson must match it: 0 is option_name, 1 is selected_option and 2 is values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("option_name", "selected_option", "values")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "optionName"
    )
    private val nullableListOfOptionsValuesAdapter: JsonAdapter<List<OptionsValues>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                OptionsValues::class.java
            ), emptySet(),
            "optionValues"
        )

    @Volatile
    private var constructorRef: Constructor<Options>? = null

    override fun fromJson(reader: JsonReader): Options {
        var optionName: String? = null
        var selectedOption: String? = null
        var optionValues: List<OptionsValues>? = null
        // Each key that is seen clears its own bit (1, 2 or 4), even when its value is null, so
        // any bit still set marks a key missing from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    optionName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    selectedOption = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    optionValues = nullableListOfOptionsValuesAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its low three bits cleared, so every key appeared. With only option_name
        // present, mask is -1 and ~1 = -2, and the else branch runs.
        if (mask == -8) {
            return Options(optionName, selectedOption, optionValues)
        } else {
            // The cached constructor takes the three values, then the mask and a marker. Each set
            // bit in the mask makes that parameter take its declared default instead of the null
            // passed in.
            val localConstructor: Constructor<Options> = this.constructorRef ?: Options::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                .also { this.constructorRef = it }
            return localConstructor.newInstance(
                optionName,
                selectedOption,
                optionValues,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Options?) {
        // A null input throws with this message; nullable values need the nullSafe() wrapper.
        val value = Objects.requireNonNull<Options>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("option_name")
        nullableStringAdapter.toJson(writer, value.optionName)
        writer.name("selected_option")
        nullableStringAdapter.toJson(writer, value.selectedOption)
        writer.name("values")
        nullableListOfOptionsValuesAdapter.toJson(writer, value.optionValues)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Options)"
    }
}
