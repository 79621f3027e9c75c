/*
 * Converts TagValue objects to and from a JSON object with the keys tag_name, id and handle, all
 * read and written as nullable strings. fromJson records in a bitmask which keys appeared. It
 * builds the object directly when all three came. Otherwise it uses Kotlin's default-arguments
 * constructor, found by reflection and kept in constructorRef. toJson writes the three keys in a
 * fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagValue>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tag_name", "id", "handle")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tagName")

    /**
     * Caches the reflective constructor lookup for objects with missing keys. Concurrent first
     * calls may each look it up, and they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TagValue>? = null
    override fun fromJson(reader: JsonReader): TagValue {
        // Starts with every bit set, and reading key n clears bit n, so a set bit marks a property
        // left to its default. Example: reading only tag_name and id gives -1 and ~1 and ~2 = -4,
        // so handle keeps its declared default.
        var localVariableMask = -1
        reader.beginObject()
        var tagName: String? = null
        var id: String? = null
        var handle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values. A repeated known key
                    // overwrites the earlier value, and its bit stays cleared.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tagName = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and 1.inv()
                }
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and 2.inv()
                }
                2 -> {
                    handle = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and 4.inv()
                }
            }
        }
        reader.endObject()
        // All three properties were present in the JSON
        if (localVariableMask == -8) {
            // -8 is -1 with bits 0 to 2 cleared, meaning all three keys were seen, even if their
            // values were JSON null, so no defaults apply.
            return TagValue(
                tagName = tagName,
                id = id,
                handle = handle
            )
        }
        // Missing properties take their defaults through the synthetic default-args constructor
        val localVariableConstructorRef = this.constructorRef
            ?: TagValue::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        // The mask follows the three values so the constructor uses defaults for properties whose
        // bits are still set. The trailing null fills the marker parameter.
        return localVariableConstructorRef.newInstance(
            tagName,
            id,
            handle,
            localVariableMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TagValue?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value.tagName)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, value.handle)
        writer.endObject()
    }

    /**
     * The 45 only sizes the builder's initial capacity.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("TagValue").append(')')
    }
}
