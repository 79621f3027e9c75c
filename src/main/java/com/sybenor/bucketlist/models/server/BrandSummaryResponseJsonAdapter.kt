/*
 * Moshi adapter for BrandSummaryResponse that maps the JSON keys "data" and "error" to the
 * properties of the same name. fromJson tracks the keys it has seen in a bit mask. Once the object
 * ends, it builds the result with the ordinary constructor, or, when a key was missing, with a
 * cached reflective constructor that takes the mask. toJson needs a non-null value and always
 * writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BrandSummaryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandSummaryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data", "error")

    private val nullableBrandSummaryAdapter: JsonAdapter<BrandSummary?> = moshi.adapter(
        BrandSummary::class.java,
        emptySet(),
        "data"
    )

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    @Volatile
    private var constructorRef: Constructor<BrandSummaryResponse>? = null

    override fun toString() = "GeneratedJsonAdapter(BrandSummaryResponse)"

    override fun fromJson(reader: JsonReader): BrandSummaryResponse {
        var mask0 = -1
        var data: BrandSummary? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unrecognised key and its whole value, including nested arrays or objects,
                    // are discarded so the loop stays aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableBrandSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return BrandSummaryResponse(
                data = data,
                error = error
            )
        } else {
            // Requests the synthetic constructor whose trailing int is the mask and whose last
            // parameter is Moshi's marker type; set bits tell it which parameters take their
            // declared defaults.
            val constructorRef = constructorRef ?:
            BrandSummaryResponse::class.java.getDeclaredConstructor(BrandSummary::class.java,
                Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return constructorRef.newInstance(data,
                error, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BrandSummaryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableBrandSummaryAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
