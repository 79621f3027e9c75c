/*
 * Reads and writes ShopTemplateResponse as a JSON object with the keys result and error. It
 * delegates result to the ShopTemplateResult adapter and error to an Error adapter, both taken
 * from the given Moshi. result is required and must be non-null; error is optional and falls back
 * to the class default when its key is absent. A one-bit mask records whether error appeared,
 * which chooses between the plain constructor and a cached reflective one that applies the
 * default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShopTemplateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShopTemplateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val shopTemplateResultAdapter: JsonAdapter<ShopTemplateResult> =
            moshi.adapter(ShopTemplateResult::class.java, emptySet(), "data")

    private val nullableErrorAdapter: JsonAdapter<Error?> =
            moshi.adapter(Error::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<ShopTemplateResponse>? = null

    override fun fromJson(reader: JsonReader): ShopTemplateResponse {
        reader.beginObject()
        var data: ShopTemplateResult? = null
        var error: Error? = null
        // Only bit 1 (error) is ever cleared; bit 0, for the required result, stays set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null result is rejected here, reported with the property name data_ and the
                // key result.
                0 -> data = shopTemplateResultAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "result", reader)
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffffd only when error was read, even as JSON null. Otherwise the reflective
        // constructor sees bit 1 set and applies the null default.
        return if (mask0 == 0xfffffffd.toInt()) {
            ShopTemplateResponse(
                    data = data ?: throw Util.missingProperty("data_", "result", reader),
                    error = error
            )
        } else {
            // Cached after the first lookup. Its parameters are both properties, the mask and the
            // marker type.
            val localConstructor: Constructor<ShopTemplateResponse> = this.constructorRef ?:
                    ShopTemplateResponse::class.java.getDeclaredConstructor(ShopTemplateResult::class.java, Error::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            val `object` = localConstructor.newInstance(
                    data ?: throw Util.missingProperty("data_", "result", reader),
                    error,
                    mask0,
                    null
            )
            `object`
        }
    }

    override fun toJson(writer: JsonWriter, value: ShopTemplateResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        shopTemplateResultAdapter.toJson(writer, value.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ShopTemplateResponse").append(')')
    }
}
