/*
 * Converts DiscoverExploreResponse to and from JSON with the single key result, which holds a list
 * of DiscoverExplore items parsed by a list adapter. Other keys are skipped, and whether result
 * appeared decides which constructor path runs.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DiscoverExploreResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoverExploreResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableListOfDiscoverExploreAdapter: JsonAdapter<List<DiscoverExplore>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            DiscoverExplore::class.java), emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<DiscoverExploreResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DiscoverExploreResponse)"

    override fun fromJson(reader: JsonReader): DiscoverExploreResponse {
        var result: List<DiscoverExplore>? = null
        // Only bit 0 (value 1) is used, and it is cleared when result is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = nullableListOfDiscoverExploreAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Reached when result was present, even as JSON null, in which case null goes to the plain
        // constructor. With no result key, mask0 stays -1 and the else branch lets result take its
        // default.
        if (mask0 == 0xfffffffe.toInt()) {
            return DiscoverExploreResponse(
                result = result
            )
        } else {
            // The defaults constructor takes the list, the mask and a marker parameter; it is
            // looked up once and cached.
            val localConstructor: Constructor<DiscoverExploreResponse>? = constructorRef
                    ?: DiscoverExploreResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            return localConstructor!!.newInstance(
                result,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws. The result name is always written, even when the list is null.
     */
    override fun toJson(writer: JsonWriter, value_: DiscoverExploreResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableListOfDiscoverExploreAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
