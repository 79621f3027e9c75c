/*
 * Reads and writes the inner VideoUrlResponse.Result object, whose only key is path, using a Moshi
 * String adapter for the value. A bit mask notes whether path appeared while keys are scanned.
 * When it did, the primary constructor is used; when it did not, Kotlin's defaults constructor,
 * looked up by reflection on first need and cached, fills in the declared default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER to deserialize/serialize data from server.
 */
class VideoUrlResponse_ResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoUrlResponse.Result>() {
    private val options: JsonReader.Options = JsonReader.Options.of("path")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "path")

    @Volatile
    private var constructorRef: Constructor<VideoUrlResponse.Result>? = null

    override fun fromJson(reader: JsonReader): VideoUrlResponse.Result? {
        reader.beginObject()
        var path: String? = null
        // Bit 0 represents path; -1 keeps it set until the key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Any key other than path is skipped with its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    path = nullableStringAdapter.fromJson(reader)
                    // Clears bit 0, giving -2; this also happens for an explicit JSON null, so
                    // null is then passed as given rather than defaulted.
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields were present: use the primary constructor
        if (mask0 == 0xfffffffe.toInt()) {
            return VideoUrlResponse.Result(path)
        } else {
            // Parameter types match the synthetic constructor: the String property, the int mask
            // and the default-constructor marker.
            val localConstructor: Constructor<VideoUrlResponse.Result> =
                constructorRef ?: VideoUrlResponse.Result::class.java.getDeclaredConstructor(
                    String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults; here bit 0
            // means path.
            return localConstructor.newInstance(path, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        result: VideoUrlResponse.Result?,
    ) {
        // Null input throws instead of producing JSON null; wrap with nullSafe() to allow it.
        if (result == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("path")
        nullableStringAdapter.toJson(writer, result.path)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(VideoUrlResponse.Result)")
        }
}
