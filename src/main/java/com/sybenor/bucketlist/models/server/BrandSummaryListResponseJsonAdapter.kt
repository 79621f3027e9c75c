/*
 * Converts between JSON objects and BrandSummaryListResponse with Moshi, pairing the JSON key
 * "result" with the data property and "error" with error. fromJson reads keys in any order, passes
 * each value to a nested adapter built once from the Moshi instance, and records in a bit mask
 * which keys it saw. When the object closes, that mask picks between the plain constructor and a
 * reflective constructor that takes the mask. toJson writes both keys back in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandSummaryListResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandSummaryListResponse>() {
    /**
     * The when branches in fromJson rely on this order: selectName returns 0 for "result" and 1
     * for "error".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val nullableListOfBrandSummaryAdapter: JsonAdapter<List<BrandSummary>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                BrandSummary::class.java
            ),
            emptySet(),
            "data"
        )

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    @Volatile
    private var constructorRef: Constructor<BrandSummaryListResponse>? = null

    override fun toString() = "GeneratedJsonAdapter(BrandSummaryListResponse)"

    override fun fromJson(reader: JsonReader): BrandSummaryListResponse {
        // Every bit starts set, and reading key i clears bit i, so a bit that is still set marks a
        // key absent from the JSON.
        var mask0 = -1
        var data: List<BrandSummary>? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableListOfBrandSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, which means both keys were present, even if their
        // values were JSON null.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return BrandSummaryListResponse(data = data, error = error)
        } else {
            val constructorRef = constructorRef ?:
            BrandSummaryListResponse::class.java.getDeclaredConstructor(List::class.java,
                Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return constructorRef.newInstance(data,
                error, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BrandSummaryListResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableListOfBrandSummaryAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
