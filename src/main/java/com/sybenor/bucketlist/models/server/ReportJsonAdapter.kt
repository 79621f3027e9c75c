/*
 * Converts between JSON objects with keys rid, reason_headline and isChecked and Report instances,
 * using Moshi. Reading matches each key against a fixed option table and hands each value to a
 * shared String or Boolean adapter. It also records in a bit mask whether the defaultable
 * isChecked parameter was seen. When isChecked was present the plain constructor is called;
 * otherwise a constructor found by reflection, which takes the mask, is used and cached in
 * constructorRef for later reads. Writing emits all three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Report>() {
    /**
     * The index order here is what selectName returns, so the branches 0, 1 and 2 in fromJson
     * depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rid", "reason_headline",
            "isChecked")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "rid")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isChecked")

    @Volatile
    private var constructorRef: Constructor<Report>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Report").append(')')
    }

    override fun fromJson(reader: JsonReader): Report {
        var rid: String? = null
        var reasonHeadline: String? = null
        var isChecked: Boolean? = false
        // Starts at -1 with all bits set; a set bit tells the defaults constructor to use that
        // parameter's default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, so extra fields don't
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> rid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rid",
                        "rid", reader)
                1 -> reasonHeadline = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reasonHeadline", "reason_headline", reader)
                2 -> {
                    isChecked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isChecked",
                            "isChecked", reader)
                    // Clears bit 2, the position of the third constructor parameter, to mark
                    // isChecked as supplied; for example, -1 becomes 0xfffffffb.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when isChecked was read; rid and reason_headline have no mask bit and are
        // checked for absence below instead.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, let's just use a the constructor directly
            return Report(
                    rid = rid ?: throw Util.missingProperty("rid", "rid", reader),
                    reasonHeadline = reasonHeadline ?: throw Util.missingProperty("reasonHeadline",
                            "reason_headline", reader),
                    isChecked = isChecked!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Report> = this.constructorRef ?:
            Report::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Passes the mask and a null marker; with bit 2 still set, the isChecked argument
            // false is ignored and the parameter's default is used.
            return localConstructor.newInstance(
                    rid ?: throw Util.missingProperty("rid", "rid", reader),
                    reasonHeadline ?: throw Util.missingProperty("reasonHeadline", "reason_headline", reader),
                    isChecked,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Report?) {
        if (value_ == null) {
            // Writing needs a non-null report; nullable values must go through a nullSafe()
            // wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rid")
        stringAdapter.toJson(writer, value_.rid)
        writer.name("reason_headline")
        stringAdapter.toJson(writer, value_.reasonHeadline)
        writer.name("isChecked")
        booleanAdapter.toJson(writer, value_.isChecked)
        writer.endObject()
    }
}
