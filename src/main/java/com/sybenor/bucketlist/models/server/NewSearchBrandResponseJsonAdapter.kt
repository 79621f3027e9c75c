/*
 * Converts NewSearchBrandResponse to a JSON object with "result" and "error" keys and back,
 * mapping "result" to the data property. Each value goes through an adapter fetched from the Moshi
 * instance once, when this adapter is constructed. fromJson collects both values in any key order
 * and records which ones arrived in a bitmask. The mask selects the primary constructor or the
 * reflected defaults constructor kept in constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewSearchBrandResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NewSearchBrandResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    /**
     * Reads the JSON key "result" into the property data; the two names differ, so options and
     * toJson use "result".
     */
    private val nullableListOfBrandSummaryAdapter: JsonAdapter<List<BrandSummary>?> =
            moshi.adapter<List<BrandSummary>?>(Types.newParameterizedType(List::class.java,
                    BrandSummary::class.java), emptySet(), "data")

    private val nullableErrorAdapter: JsonAdapter<Error?> =
            moshi.adapter<Error?>(Error::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<NewSearchBrandResponse>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("NewSearchBrandResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): NewSearchBrandResponse {
        var data: List<BrandSummary>? = null
        var error: Error? = null
        // Bit 0 stands for "result" and bit 1 for "error". A body holding only "error" ends with
        // 0xfffffffd, not 0xfffffffc, so the reflected constructor is used and data gets its
        // default null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = nullableListOfBrandSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffd.toInt())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffc.toInt()) {
            return NewSearchBrandResponse(
                    data = data,
                    error = error
            )
        } else {
            // The parameter types must follow the constructor's order: list, Error, the int mask,
            // then the marker. A mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            val localConstructor: Constructor<NewSearchBrandResponse> =
                    this.constructorRef ?: NewSearchBrandResponse::class.java.getDeclaredConstructor(
                            List::class.java,
                            Error::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    data,
                    error,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NewSearchBrandResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the order result, error, using the same JSON names that fromJson
        // matches.
        writer.beginObject()
        writer.name("result")
        nullableListOfBrandSummaryAdapter.toJson(writer, value.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value.error)
        writer.endObject()
    }
}
