/*
 * Reads and writes CancelOrderResponse as JSON, using a boxed Boolean adapter for success and a
 * nullable string adapter for message. fromJson tracks seen keys in a mask. It uses the plain
 * constructor only when both keys arrived, and otherwise a reflected defaults constructor cached
 * in constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelOrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CancelOrderResponse>() {

    /**
     * Built eagerly; index 0 is success and 1 is message, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success",
        "message"
    )

    /**
     * javaObjectType asks for a boxed Boolean, so a JSON null reads as null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "message")

    /**
     * Volatile, so a constructor cached by one thread is seen by the others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CancelOrderResponse>? = null

    override fun fromJson(reader: JsonReader): CancelOrderResponse {
        var message: String? = null

        reader.beginObject()
        var success: Boolean? = null
        var localMask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = nullableBooleanAdapter.fromJson(reader)
                    localMask = localMask and 1.inv()
                }

                1 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    localMask = localMask and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means bits 1 and 2 are both cleared. For example, {"message":"ok"} leaves
        // 0xFFFFFFFD, so success gets its default null through the reflected constructor.
        return if (localMask == 0xFFFFFFFC.toInt()) {
            CancelOrderResponse(success, message)
        } else {
            val localConstructor: Constructor<CancelOrderResponse> = constructorRef ?: run {
                CancelOrderResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
            }
            // The trailing null fills the marker parameter, and localMask tells which arguments
            // are ignored in favour of defaults.
            localConstructor.newInstance(
                success,
                message,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CancelOrderResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CancelOrderResponse").append(')')
    }
}
