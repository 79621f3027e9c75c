/*
 * Converts HandleDetails to and from a JSON object of six string keys, reading and writing every
 * value through one shared nullable String adapter. fromJson records each recognized key in a
 * local, clears that key's bit in mask0 and skips any other key. If all six keys were present, it
 * calls the primary constructor. Otherwise it uses a defaults constructor found by reflection and
 * cached in constructorRef. toJson writes all six keys in the order listed in options.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HandleDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<HandleDetails>() {

    /**
     * The position of each name here is the index selectName returns, so the branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options  =
        JsonReader.Options.of("id", "magento_handle_id", "type",
            "collection_image", "collection_title", "collection_description")

    /**
     * One adapter instance serves every field because all six properties are String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Volatile so that other threads see the cached constructor; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HandleDetails>? = null

    override fun toString(): String
            = "GeneratedJsonAdapter(HandleDetails)"

    override fun fromJson(reader: JsonReader): HandleDetails {
        reader.beginObject()
        // Bit i of mask0 stands for options index i and stays set until that key is read.
        var mask0 = -1
        var id: String? = null
        var magentoHandleId: String? = null
        var type: String? = null
        var image: String? = null
        var title: String? = null
        var description: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    magentoHandleId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    // "collection_description" is index 5, so 0xffffffdf clears bit 5.
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // All six keys clear bits 0–5, leaving 0xffffffc0. If only "id" and "type" arrive, bits 1,
        // 3, 4 and 5 stay set, and the missing properties take their null defaults through the
        // reflective path.
        return if (mask0 == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            HandleDetails(
                id, magentoHandleId, type, image, title, description)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<HandleDetails> = constructorRef ?:
            HandleDetails::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // mask0 tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(id, magentoHandleId, type,
                image, title, description, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: HandleDetails?) {
        // A null value throws; callers who need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("magento_handle_id")
        nullableStringAdapter.toJson(writer, value.magentoHandleId)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("collection_image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("collection_title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("collection_description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
