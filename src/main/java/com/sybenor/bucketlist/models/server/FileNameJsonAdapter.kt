/*
 * Reads and writes FileName as a JSON object whose only recognised key is "fileNames", a list of
 * strings. fromJson records in a mask whether the key appeared. If it did, the constructor is
 * called directly; otherwise a cached default-argument constructor lets the property take its
 * declared default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FileNameJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FileName>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fileNames")

    /**
     * The element type is declared nullable here while the property is List<String>?, hence the
     * unchecked cast when building FileName.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "data")

    @Volatile
    private var constructorRef: Constructor<FileName>? = null

    override fun fromJson(reader: JsonReader): FileName {
        reader.beginObject()
        var data: List<String?>? = null
        // A cleared bit marks a property that was read from the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with only bit 0 cleared, meaning "fileNames" was present, even with a JSON null
        // value.
        if (mask0 == -2) {
            return FileName(
                @Suppress("UNCHECKED_CAST")
                data as List<String>?
            )
        } else {
            // Reached only when "fileNames" was absent; the set bit 0 makes the synthetic
            // constructor apply data's declared default. MutableList::class.java is
            // java.util.List, the parameter type Kotlin emits for List.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            FileName::class.java.getDeclaredConstructor(
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            return localConstructor.newInstance(
                data,
                mask0,
                null
            )
        }
    }

    /**
     * Always writes the "fileNames" key, handing a null list to the nullable adapter. A null
     * FileName throws.
     */
    override fun toJson(writer: JsonWriter, value: FileName?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fileNames")
        nullableListOfStringAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("FileName").append(')')
    }
}
