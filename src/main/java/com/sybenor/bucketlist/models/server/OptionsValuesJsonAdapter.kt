/*
 * Converts OptionsValues to and from a JSON object with six keys. The four string fields share one
 * nullable string adapter, and the two flags share one nullable Boolean adapter. fromJson reads
 * the keys in any order into locals and clears one mask bit for each key seen. It then builds the
 * object either directly or through a cached defaults constructor. toJson writes all six keys in a
 * fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class OptionsValuesJsonAdapter(moshi: Moshi) : JsonAdapter<OptionsValues>() {
    /**
     * The positions here are the indexes that selectName returns, and they must match the when
     * cases below, from 0 for name through 5 for is_selected.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name", "color_code", "image_url", "type", "is_enabled",
        "is_selected"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "optionName"
    )
    /**
     * Uses the boxed Boolean type so that a JSON null reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(),
        "isEnabled"
    )

    /**
     * Set on the first read that misses a key; it is volatile so that other threads see the stored
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OptionsValues>? = null

    override fun fromJson(reader: JsonReader): OptionsValues {
        var optionName: String? = null
        var colorCode: String? = null
        var imageUrl: String? = null
        var type: String? = null
        var isEnabled: Boolean? = null
        var isSelected: Boolean? = null
        // Key n clears bit value 1, 2, 4, 8, 16 or 32 in turn, and an explicit null still clears
        // its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    optionName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    colorCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    isSelected = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with its low six bits cleared, so all keys were present. For example, only
        // name and is_enabled give -1 and ~1 and ~16 = -18, which takes the reflective path.
        if (mask == -64) {
            return OptionsValues(
                optionName, colorCode, imageUrl, type,
                isEnabled, isSelected
            )
        } else {
            // The lookup lists the six field types, then the int mask and the marker class. Set
            // bits in the mask make those parameters use their null defaults.
            val localConstructor: Constructor<OptionsValues> =
                constructorRef ?: OptionsValues::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                optionName, colorCode, imageUrl, type,
                isEnabled, isSelected, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: OptionsValues?) {
        // A null input throws; callers who want JSON null must use nullSafe().
        val value = Objects.requireNonNull<OptionsValues>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.optionName)
        writer.name("color_code")
        nullableStringAdapter.toJson(writer, value.colorCode)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("is_enabled")
        nullableBooleanAdapter.toJson(writer, value.isEnabled)
        writer.name("is_selected")
        nullableBooleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OptionsValues)"
    }
}
