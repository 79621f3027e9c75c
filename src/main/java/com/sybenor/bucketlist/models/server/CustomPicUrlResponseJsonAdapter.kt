/*
 * Converts CustomPicUrlResponse objects to and from JSON and maps the key userImgPath to s3Path.
 * fromJson clears one mask bit for each known key it reads. It uses the plain constructor when
 * both keys were seen, and otherwise the cached defaults constructor. toJson always writes both
 * keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CustomPicUrlResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomPicUrlResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("error", "userImgPath")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
        emptySet(), "error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "s3Path")

    @Volatile
    private var constructorRef: Constructor<CustomPicUrlResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CustomPicUrlResponse)"

    override fun fromJson(reader: JsonReader): CustomPicUrlResponse {
        var error: Error? = null
        var s3Path: String? = null
        // Bit 0 (value 1) tracks error and bit 1 (value 2) tracks s3Path. Each bit is cleared when
        // its key is read, even if the value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    s3Path = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. Example: a body with only error leaves mask0 at
        // 0xfffffffe, so the else branch runs and s3Path takes its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return CustomPicUrlResponse(
                error = error,
                s3Path = s3Path
            )
        } else {
            val localConstructor: Constructor<CustomPicUrlResponse>? = constructorRef
                    ?: CustomPicUrlResponse::class.java.getDeclaredConstructor(
                    Error::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Set bits in mask0 make the Kotlin defaults constructor use the declared default for
            // those arguments, and the last null fills the marker parameter.
            return localConstructor!!.newInstance(
                error,
                s3Path,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of writing JSON null; wrapping the adapter with nullSafe covers
     * that case.
     */
    override fun toJson(writer: JsonWriter, value_: CustomPicUrlResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.name("userImgPath")
        nullableStringAdapter.toJson(writer, value_.s3Path)
        writer.endObject()
    }
}
