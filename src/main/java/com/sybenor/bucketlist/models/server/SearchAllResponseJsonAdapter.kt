/*
 * Maps response JSON with optional result and error keys onto SearchAllResponse using Moshi. The
 * result object is parsed by the adapter Moshi resolves for SearchAll, and the error by an Error
 * adapter, with null allowed for both. mask0 records which keys appeared and decides between the
 * direct constructor and the reflective defaults constructor, whose lookup is cached in
 * constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchAllResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchAllResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    /**
     * Nested result objects are parsed by whatever adapter Moshi resolves for SearchAll.
     */
    private val nullableSearchAllAdapter: JsonAdapter<SearchAll?> =
            moshi.adapter(SearchAll::class.java, emptySet(), "data")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
            emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<SearchAllResponse>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SearchAllResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchAllResponse {
        var data: SearchAll? = null
        var error: Error? = null
        // Bit 0 tracks result and bit 1 tracks error; both start set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableSearchAllAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared; a body holding only error leaves 0xfffffffd, so
        // the defaults constructor supplies data.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, let's just use a the constructor directly
            return SearchAllResponse(
                    data = data,
                    error = error
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SearchAllResponse> = this.constructorRef ?:
            SearchAllResponse::class.java.getDeclaredConstructor(SearchAll::class.java,
                    Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The four arguments follow the looked-up signature: the two properties, then the
            // mask, then null for the marker parameter.
            return localConstructor.newInstance(
                    data,
                    error,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchAllResponse?) {
        // A null response is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableSearchAllAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
