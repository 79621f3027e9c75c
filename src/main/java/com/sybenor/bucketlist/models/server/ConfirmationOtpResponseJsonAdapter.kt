/*
 * Converts ConfirmationOtpResponse to and from JSON with Moshi, mapping the keys "message" and
 * "result" onto its two constructor parameters. fromJson reads the object once, hands each value
 * to a nullable String or Otp adapter and clears one bit of a mask per key seen. The mask then
 * chooses between the plain constructor and a reflectively found default-filling constructor
 * cached in constructorRef. toJson writes both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ConfirmationOtpResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ConfirmationOtpResponse>() {
    /**
     * selectName returns the position in this list, so the order must match the when branches and
     * the bit positions below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message",
            "result")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "message")

    private val nullableOtpAdapter: JsonAdapter<Otp?> = moshi.adapter(Otp::class.java, emptySet(), "result")

    @Volatile
    private var constructorRef: Constructor<ConfirmationOtpResponse>? = null

    override fun fromJson(reader: JsonReader): ConfirmationOtpResponse {
        var result0: String? = null
        var result1: Otp? = null
        // All bits start set, and a JSON null still clears its bit, so an explicit null replaces
        // the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    result1 = nullableOtpAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, else the synthetic one that fills in defaults.
        return if (mask0 == 0xFFFFFFFC.toInt()) ConfirmationOtpResponse(result0, result1) else {
            val constructorRef =
                    this.constructorRef
                            ?: ConfirmationOtpResponse::class.java.getDeclaredConstructor(String::class.java,
                                    Otp::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
                                    it }
            // Bits still set tell the constructor to use the declared default; for example, a body
            // with only "message" leaves mask0 at -2, so result takes its default.
            constructorRef.newInstance(result0, result1, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ConfirmationOtpResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("result")
        nullableOtpAdapter.toJson(writer, value.result)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConfirmationOtpResponse)"
}
