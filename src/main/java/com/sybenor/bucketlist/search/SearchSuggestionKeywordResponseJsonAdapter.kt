/*
 * Converts a SearchSuggestionKeywordResponse to and from a JSON object whose result key is parsed
 * by the SearchSuggestionKeyword adapter from Moshi and whose error key is parsed by the Error
 * adapter. fromJson marks each key it reads in a mask and builds the object directly when both
 * keys were present. Otherwise it goes through a cached defaults constructor. toJson writes result
 * and then error.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.Error
import java.lang.reflect.Constructor

class SearchSuggestionKeywordResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchSuggestionKeywordResponse>() {
    @Volatile
    private var cachedConstructor: Constructor<SearchSuggestionKeywordResponse>? = null

    /**
     * Index 0 is result and index 1 is error; the when branches in fromJson rely on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    /**
     * The label data is the Kotlin property name and is used in Moshi's error messages; the JSON
     * key is result.
     */
    private val keywordAdapter: JsonAdapter<SearchSuggestionKeyword?> = moshi.adapter(
        SearchSuggestionKeyword::class.java,
        emptySet(),
        "data"
    )

    private val errorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SearchSuggestionKeywordResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchSuggestionKeywordResponse {
        var keywordResult: SearchSuggestionKeyword? = null
        var error: Error? = null

        // For example, a reply carrying only error clears bit 1 and leaves 0xfffffffd, so data
        // takes its null default through the reflective constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    keywordResult = keywordAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc, the only mask value that takes the direct
        // constructor.
        return if (mask0 == 0xfffffffc.toInt()) {
            SearchSuggestionKeywordResponse(
                data = keywordResult,
                error = error
            )
        } else {
            // Cached after the first lookup; the parameters are the two property types, the mask
            // as an Int and a marker that is left null.
            val localConstructor: Constructor<SearchSuggestionKeywordResponse> = this.cachedConstructor
                ?: SearchSuggestionKeywordResponse::class.java.getDeclaredConstructor(
                    SearchSuggestionKeyword::class.java,
                    Error::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { this.cachedConstructor = it }

            localConstructor.newInstance(
                keywordResult,
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchSuggestionKeywordResponse?) {
        // A null object is rejected; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        keywordAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
