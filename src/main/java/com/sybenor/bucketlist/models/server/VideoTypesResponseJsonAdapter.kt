/*
 * Converts between JSON objects and VideoTypesResponse, whose only key, result, holds an optional
 * list of VideoTypes handled by a delegate adapter obtained from the given Moshi. fromJson scans
 * the object's keys, keeps the last result value, and records in a bit mask whether the key
 * appeared. That mask picks either the primary constructor or Kotlin's synthetic defaults
 * constructor, which is found by reflection once and then cached. toJson always writes the result
 * key.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER to deserialize/serialize data from server.
 */
class VideoTypesResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoTypesResponse>() {
    /**
     * selectName returns 0 for result, the only name listed here, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for an adapter of
     * List<VideoTypes>.
     */
    private val nullableListOfVideoTypesAdapter: JsonAdapter<List<VideoTypes>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                VideoTypes::class.java,
            ),
            kotlin.collections.emptySet(),
            "result",
        )

    @Volatile
    private var constructorRef: Constructor<VideoTypesResponse>? = null

    override fun fromJson(reader: JsonReader): VideoTypesResponse? {
        reader.beginObject()
        var result: List<VideoTypes>? = null
        // Bit 0 stands for result and is set while the key is unseen; -1 starts with every bit
        // set, so an object without result leaves mask0 at -1.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    result = nullableListOfVideoTypesAdapter.fromJson(reader)
                    // This turns -1 into -2 (0xfffffffe), even when the value is JSON null, so an
                    // explicit null reaches the primary constructor as null rather than the
                    // declared default.
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields were present: use the primary constructor
        return if (mask0 == 0xfffffffe.toInt()) {
            // toMutableList gives the object its own mutable copy of the parsed list; a null
            // result stays null.
            VideoTypesResponse(
                result?.toMutableList(),
            )
        } else {
            // Passing mask0 with bit 0 still set makes the synthetic constructor ignore the null
            // argument and apply the declared default for result.
            val localConstructor =
                constructorRef ?: VideoTypesResponse::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            localConstructor.newInstance(
                result,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: VideoTypesResponse?,
    ) {
        // Null input throws instead of writing JSON null; callers that must accept null wrap this
        // adapter with nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        nullableListOfVideoTypesAdapter.toJson(writer, response.result)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(
            41,
        ) {
            append("GeneratedJsonAdapter(").append("VideoTypesResponse").append(')')
        }
}
