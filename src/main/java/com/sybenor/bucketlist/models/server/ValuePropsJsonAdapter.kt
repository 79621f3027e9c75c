/*
 * Reads and writes ValueProps JSON using Moshi's streaming reader and writer. fromJson matches
 * each key against options, decodes the strings through stringAdapter and the flag through
 * booleanAdapter, and collects them into nullable locals. Only after the object closes does it
 * check that all three were seen and build the record. toJson writes the same three keys in a
 * fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ValuePropsJsonAdapter(moshi: Moshi) : JsonAdapter<ValueProps>() {

    /**
     * selectName returns a key's position in this list, so this order fixes the when branches
     * below: 0 is prop_name, 1 is prop_image and 2 is is_enabled.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("prop_name", "prop_image", "is_enabled")


    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "propName")


    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isEnabled")


    override fun toString(): String = "GeneratedJsonAdapter(ValueProps)"

    override fun fromJson(reader: JsonReader): ValueProps {
        reader.beginObject()

        var propName: String? = null
        var propImage: String? = null
        var isEnabled: Boolean? = null

        while (reader.hasNext()) {

            // A key repeated in the object is simply decoded again, so its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here at once, while an absent key fails only in
                    // the checks after endObject.
                    propName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "propName",
                        "prop_name", reader
                    )
                }
                1 -> {
                    propImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "propImage",
                        "prop_image", reader
                    )
                }
                2 -> {

                    isEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isEnabled",
                        "is_enabled", reader
                    )
                }
            }
        }

        reader.endObject()

        // All three keys are required, and the first missing one in this order raises an error
        // naming both the Kotlin property and the JSON key.
        if (propName == null)
            throw Util.missingProperty("propName", "prop_name", reader)
        if (propImage == null)
            throw Util.missingProperty("propImage" , "prop_image", reader)

        if (isEnabled == null)
            throw Util.missingProperty("isEnabled", "is_enabled", reader)

        return ValueProps(
            propName = propName,
            propImage = propImage,
            isEnabled = isEnabled
        )
    }

    override fun toJson(writer: JsonWriter, value_: ValueProps?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("prop_name")
        stringAdapter.toJson(writer, value_.propName)
        writer.name("prop_image")
        stringAdapter.toJson(writer, value_.propImage)
        writer.name("is_enabled")
        booleanAdapter.toJson(writer, value_.isEnabled)
        writer.endObject()
    }
}
