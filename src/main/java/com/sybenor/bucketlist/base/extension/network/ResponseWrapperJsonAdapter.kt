/*
 * Moshi adapter for ResponseWrapper<T>. It reads "code", "message" and "result" through one
 * delegate adapter each, the result adapter being built from the single type argument. It records
 * which defaultable fields were present in a bit mask. When both code and message appear, the
 * plain constructor is called. Otherwise the constructor Kotlin adds for default arguments is
 * found by reflection, cached and called with the mask. Writing always emits all three names in
 * that order.
 */
package com.sybenor.bucketlist.base.extension.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResponseWrapperJsonAdapter<T>(
    moshi: Moshi,
    types: Array<java.lang.reflect.Type>
) : JsonAdapter<ResponseWrapper<T>>() {

    init {
        // T is the only type parameter, so exactly one resolved type must be supplied.
        require(types.size == 1) { "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}" }
    }

    private val options = JsonReader.Options.of(
        "code", "message", "result"
    )

    private val nullableIntAdapter = moshi.adapter<Int>(
        Int::class.javaObjectType, emptySet(),
        "code"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "message"
    )

    private val resultAdapter = moshi.adapter<T>(
        types[0], emptySet(), "result"
    )

    @Volatile
    private var constructorRef: Constructor<ResponseWrapper<T>>? = null

    override fun fromJson(reader: JsonReader): ResponseWrapper<T> {
        var localCode: Int? = null
        var localMessage: String? = null
        var localResult: T? = null

        // All bits start set. Bit 0 is cleared when code is read and bit 1 when message is read,
        // and a set bit later means "use the declared default".
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    localCode = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Message is a non-null String, so an explicit JSON null fails here instead of
                    // falling back to the empty default.
                    localMessage = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "message", "message", reader
                        )
                    mask = mask and 2.inv()
                }
                2 -> {
                    localResult = resultAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: ResponseWrapper<T>
        // -1 with bits 0 and 1 cleared is -4, meaning both defaultable fields were present. For
        // example, if message is missing the mask is -2, so the defaults path runs and message
        // becomes "".
        if (mask == -4) {
            result = ResponseWrapper(localCode, localMessage as String, localResult)
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            // Cached in a volatile field; concurrent first parses may each look the constructor
            // up, and any of them ends up stored.
            if (localConstructor == null) {
                localConstructor = ResponseWrapper::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType, String::class.java,
                    Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<ResponseWrapper<T>>
                constructorRef = localConstructor
            }
            // Missing values are passed as null, and the constructor swaps in defaults for
            // parameters whose mask bits are still set.
            result = localConstructor.newInstance(localCode, localMessage, localResult, mask, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ResponseWrapper<T>?) {
        // This adapter doesn't handle a null wrapper itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ResponseWrapper" + ")"
    }
}
