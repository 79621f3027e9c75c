/*
 * Moshi adapter for BucketResponse, where the JSON key "error" fills error and "result" fills
 * data. fromJson reads the object's keys in any order, hands the values to an Error adapter and a
 * List<Bucket> adapter, and tracks the keys it has seen in a two-bit mask. The mask decides
 * whether the response is built directly or through a reflective constructor that is cached on
 * first use. toJson writes "error" before "result".
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BucketResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BucketResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "result")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(
        Error::class.java,
        emptySet(),
        "error"
    )

    /**
     * Asks Moshi for an adapter of a parameterized List of Bucket, so Moshi resolves the element
     * type Bucket through the same instance.
     */
    private val nullableListOfBucketAdapter: JsonAdapter<List<Bucket>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Bucket::class.java
            ),
            emptySet(),
            "data"
        )

    @Volatile
    private var constructorRef: Constructor<BucketResponse>? = null

    override fun toString() = "GeneratedJsonAdapter(BucketResponse)"

    override fun fromJson(reader: JsonReader): BucketResponse {
        // Bit 1 stands for "error" and bit 2 for "result", following the option order, which is
        // the reverse of the brand summary list adapter.
        var mask0 = -1
        var error: Error? = null
        var data: List<Bucket>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    data = nullableListOfBucketAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return BucketResponse(
                error = error,
                data = data
            )
        } else {
            val constructorRef = constructorRef ?:
            BucketResponse::class.java.getDeclaredConstructor(Error::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Set bits in the mask mark absent keys: -2 when only "error" arrived, -3 when only
            // "result" did, so the constructor applies the default just for the missing property.
            return constructorRef.newInstance(error,
                data, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BucketResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.name("result")
        nullableListOfBucketAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
