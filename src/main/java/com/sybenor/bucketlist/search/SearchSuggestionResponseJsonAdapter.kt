/*
 * Converts a SearchSuggestionResponse to and from a JSON object, delegating its result key to the
 * SearchSuggestion adapter and its error key to the Error adapter, both from Moshi. fromJson
 * clears a mask bit for each key it reads and calls the plain constructor only when both keys were
 * present. Otherwise it calls a cached defaults constructor, so absent properties take their
 * defaults. toJson writes result and then error.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.Error
import java.lang.reflect.Constructor

class SearchSuggestionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchSuggestionResponse>() {
    @Volatile
    private var cachedConstructor: Constructor<SearchSuggestionResponse>? = null

    /**
     * result is index 0 and error is index 1, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    /**
     * The label data names the property in Moshi's error messages, while the JSON key is result.
     */
    private val suggestionAdapter: JsonAdapter<SearchSuggestion?> = moshi.adapter(
        SearchSuggestion::class.java,
        emptySet(),
        "data"
    )

    private val errorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SearchSuggestionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchSuggestionResponse {
        var suggestionResult: SearchSuggestion? = null
        var error: Error? = null

        // For example, {"result": {...}} alone clears bit 0 and gives 0xfffffffe, so error falls
        // back to its null default through the defaults constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    suggestionResult = suggestionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only 0xfffffffc, with both keys read, builds the object directly.
        return if (mask0 == 0xfffffffc.toInt()) {
            SearchSuggestionResponse(
                data = suggestionResult,
                error = error
            )
        } else {
            // The constructor is found once and cached; its parameters are SearchSuggestion,
            // Error, the mask as an Int and a marker passed as null.
            val localConstructor: Constructor<SearchSuggestionResponse> = this.cachedConstructor
                ?: SearchSuggestionResponse::class.java.getDeclaredConstructor(
                    SearchSuggestion::class.java,
                    Error::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { this.cachedConstructor = it }

            localConstructor.newInstance(
                suggestionResult,
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchSuggestionResponse?) {
        // Writing a null object throws; wrap the adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        suggestionAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
