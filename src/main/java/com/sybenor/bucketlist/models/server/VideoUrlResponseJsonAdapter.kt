/*
 * Maps JSON objects to VideoUrlResponse and back, passing the nested result object to a Moshi
 * adapter for VideoUrlResponse.Result. While reading, a bit mask records whether the result key
 * appeared. If it did, the primary constructor is called directly; otherwise a cached reflective
 * lookup of Kotlin's defaults constructor lets the declared default apply.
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
class VideoUrlResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VideoUrlResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableResultAdapter: JsonAdapter<VideoUrlResponse.Result?> =
        moshi.adapter(VideoUrlResponse.Result::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<VideoUrlResponse>? = null

    override fun fromJson(reader: JsonReader): VideoUrlResponse? {
        reader.beginObject()
        var result: VideoUrlResponse.Result? = null
        // Bit 0 tracks result; starting from -1 means it stays set unless the key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped name and value both, so extra server fields are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result = nullableResultAdapter.fromJson(reader)
                    // mask0 becomes -2 here; an explicit JSON null still counts as present, and a
                    // repeated key overwrites the earlier value.
                    mask0 = mask0 and 0x00000001.inv()
                }
            }
        }
        reader.endObject()
        // All optional fields were present: use the primary constructor
        if (mask0 == 0xfffffffe.toInt()) {
            return VideoUrlResponse(result)
        } else {
            // The lookup runs only while constructorRef is null; @Volatile makes the stored
            // constructor visible to other threads.
            val localConstructor: Constructor<VideoUrlResponse> =
                constructorRef ?: VideoUrlResponse::class.java.getDeclaredConstructor(
                    VideoUrlResponse.Result::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // With bit 0 set, the defaults constructor uses the declared default in place of the
            // null passed as result.
            return localConstructor.newInstance(result, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: VideoUrlResponse?,
    ) {
        // Writing null throws; a nullable field must use this adapter through nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        nullableResultAdapter.toJson(writer, response.result)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(VideoUrlResponse)")
        }
}
