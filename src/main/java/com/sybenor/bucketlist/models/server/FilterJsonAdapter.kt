/*
 * Reads and writes Filter as a JSON object with a required "result" object and an optional "error"
 * object. Only "error" has a bit in the mask, since only it carries a default. "result" is tracked
 * by its local being non-null and is checked after the loop.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FilterJsonAdapter(moshi: Moshi) : JsonAdapter<Filter>() {
    @Volatile
    private var ctor: Constructor<Filter>? = null

    private val options = JsonReader.Options.of("result", "error")

    private val filterListResponseAdapter: JsonAdapter<FilterListResponse> = moshi.adapter(FilterListResponse::class.java, emptySet(), "data")

    private val errorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): Filter {
        var data: FilterListResponse? = null
        var error: Error? = null
        reader.beginObject()
        // A cleared bit marks a defaulted property that was read from the JSON.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for "result" throws at once, while an absent key is caught after
                // endObject by missingProperty.
                0 -> {
                    data = filterListResponseAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_",  "result", reader)
                    }
                }
                1 -> {
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -3 is -1 with bit 1 cleared: "error" was present, even as null, so the plain constructor
        // receives it.
        if (mask0 == -3) {
            return Filter(data ?: throw Util.missingProperty("data_", "result", reader), error)
        } else {
            // When "error" was absent, the default-argument constructor is looked up once and
            // cached in ctor, and the still-set bit 1 makes it use error's declared default.
            // "result" stays required on this path too.
            val localConstructor: Constructor<Filter> = ctor ?:
            Filter::class.java.getDeclaredConstructor(
                FilterListResponse::class.java, Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                ctor = it
            }
            return localConstructor.newInstance(
                data ?: throw Util.missingProperty("data_", "result", reader),
                error, mask0, null
            )
        }
    }

    /**
     * Writes both keys in reading order, handing a null error to the nullable adapter. A null
     * Filter throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Filter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        filterListResponseAdapter.toJson(writer, value.data)
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Filter)"
}
