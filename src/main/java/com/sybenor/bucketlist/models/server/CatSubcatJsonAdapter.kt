/*
 * Converts CatSubcat objects to and from JSON with Moshi, mapping nine snake_case keys onto
 * constructor parameters in a fixed order. fromJson walks the object once. It stores each known
 * value in a local and clears that key's bit in an int mask. It then calls either the plain
 * constructor or a defaults constructor found by reflection, depending on whether every key was
 * seen. toJson writes the same nine keys back in the same order through the same delegate
 * adapters.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CatSubcatJsonAdapter(moshi: Moshi) : JsonAdapter<CatSubcat>() {
    /**
     * The index selectName returns for a key is its position in this list, so the order must match
     * the branches in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag_name", "handle", "id",
        "image", "desc", "category_icon", "ic_background", "tag_values", "expand")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
        "tagName")

    private val nullableListOfTagValueAdapter: JsonAdapter<List<TagValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TagValue::class.java), setOf(),
            "tagValues")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        setOf(), "expand")

    @Volatile
    private var constructorRef: Constructor<CatSubcat>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CatSubcat)"

    override fun fromJson(reader: JsonReader): CatSubcat? {
        var booleanVal: Boolean? = false
        var stringVal: String? = null
        var stringVal1: String? = null
        var stringVal2: String? = null
        var stringVal3: String? = null
        var stringVal4: String? = null
        var stringVal5: String? = null
        var stringVal6: String? = null
        var listVal: List<TagValue>? = null
        // Every bit starts set and each property read clears its own bit, so a bit still set means
        // that key never appeared; reading only "tag_name" and "expand" leaves 0xfffffefe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    stringVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    stringVal1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stringVal2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    stringVal3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    stringVal4 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    stringVal5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    stringVal6 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    listVal = nullableListOfTagValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    booleanVal = booleanAdapter.fromJson(reader)
                    // Unlike the string and list keys, an explicit null for "expand" is an error
                    // rather than a stored null.
                    if (booleanVal == null) {
                        throw Util.unexpectedNull("expand", "expand", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 0 to 8 are all clear, meaning all nine keys appeared; booleanVal
        // was then checked for null on read, so the !! cannot fail.
        if (mask0 == 0xfffffe00.toInt()) {
            return CatSubcat(stringVal, stringVal1, stringVal2, stringVal3, stringVal4, stringVal5,
                stringVal6, listVal, booleanVal!!)
        }
        // Some properties were absent: build through the defaults constructor with the mask of read fields.
        var localRef = constructorRef
        // The parameters are the nine properties in order, then the int mask and the marker type;
        // set mask bits select the declared defaults for those positions.
        if (localRef == null) {
            localRef = CatSubcat::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localRef
        }
        // Passes every local, including ones never read, plus mask0 and null for the marker; with
        // the 0xfffffefe example, bits 1 to 7 stay set, so those seven parameters take their
        // defaults instead of the null locals.
        return localRef!!.newInstance(stringVal, stringVal1, stringVal2, stringVal3, stringVal4,
            stringVal5, stringVal6, listVal, booleanVal, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: CatSubcat?) {
        // Accepts only non-null input; callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null property values are handed to the delegate adapters as well, and whether they
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value_.tagName)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, value_.handle)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("category_icon")
        nullableStringAdapter.toJson(writer, value_.categoryIcon)
        writer.name("ic_background")
        nullableStringAdapter.toJson(writer, value_.icBackground)
        writer.name("tag_values")
        nullableListOfTagValueAdapter.toJson(writer, value_.tagValues)
        writer.name("expand")
        booleanAdapter.toJson(writer, value_.expand)
        writer.endObject()
    }
}
