/*
 * Reads and writes Values JSON for a class whose every constructor parameter has a default.
 * fromJson decodes the six keys into locals and clears one bit of mask0 for each key it meets.
 * After the object closes, if all six bits are cleared it calls the plain constructor. Otherwise
 * it looks up the Kotlin defaults constructor by reflection, caches it in constructorRef, and
 * passes it the mask so the absent fields get their defaults. toJson always writes all six keys,
 * nulls included.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ValuesJsonAdapter(moshi: Moshi) : JsonAdapter<Values>() {

    @Volatile
    private var constructorRef: Constructor<Values>? = null

    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "option_id",
            "value",
            "option_image",
            "option_image_m",
            "option_image_f",
            "isCheck"
        )


    /**
     * One nullable adapter serves all five string fields, so a JSON null is stored as null rather
     * than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "optionId")


    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isCheck")

    override fun toString(): String = "GeneratedJsonAdapter(Values)"

    override fun fromJson(reader: JsonReader): Values {
        var optionId: String? = null
        var value: String?  = null
        var optionImage : String? = null
        var optionImageM : String? = null
        var optionImageF : String? = null
        var isCheck: Boolean = false

        // Bit set for each property that was not present in the JSON
        var mask0 = -1


        reader.beginObject()

        while (reader.hasNext()) {

            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {

                    optionId = nullableStringAdapter.fromJson(reader)
                    // Bit 0 belongs to option_id, and each later branch clears the bit matching
                    // its own index, up to bit 5 for isCheck.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {

                    value = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {

                    optionImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    optionImageM = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    optionImageF = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {

                    // Unlike the strings, isCheck may be absent but not null: a JSON null for it
                    // throws.
                    isCheck = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isCheck", "isCheck",
                        reader
                    )

                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }

        reader.endObject()

        // With all six keys present, mask0 is -1 with bits 0 to 5 cleared, which is 0xffffffc0.
        // For example, an object with only option_id and value leaves 0xfffffffc, so the else
        // branch runs.
        if ( mask0 == 0xffffffc0.toInt()) {

            return Values(
                optionId = optionId,
                value = value,
                optionImage = optionImage,
                optionImageM = optionImageM,
                optionImageF = optionImageF,
                isCheck = isCheck
            )
        } else {

            // Some properties were missing: use the defaults constructor so they get their default values
            val localConstructor: Constructor<Values> = this.constructorRef ?:
                    Values::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }

            // The trailing mask tells the defaults constructor which arguments to replace. With
            // 0xfffffffc, the values passed for optionImage through isCheck give way to null,
            // null, null and false. The final null fills the marker parameter.
            return localConstructor.newInstance(
                optionId,
                value,
                optionImage,
                optionImageM,
                optionImageF,
                isCheck,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Values?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Null fields are written as explicit JSON nulls, subject to the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("option_id")
        nullableStringAdapter.toJson(writer, value_.optionId)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value_.value)
        writer.name("option_image")
        nullableStringAdapter.toJson(writer, value_.optionImage)
        writer.name("option_image_m")
        nullableStringAdapter.toJson(writer, value_.optionImageM)
        writer.name("option_image_f")
        nullableStringAdapter.toJson(writer, value_.optionImageF)
        writer.name("isCheck")
        booleanAdapter.toJson(writer, value_.isCheck)
        writer.endObject()
    }
}
