/*
 * Converts CreateOrderResponse to and from a JSON object whose result key holds a CreateOrder and
 * whose error key holds an Error, each handled by its own adapter. Unknown keys are skipped.
 * result is optional and tracked in a bitmask so the default-argument constructor can supply its
 * default. error must be present and non-null, or reading fails.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateOrderResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateOrderResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val nullableCreateOrderAdapter: JsonAdapter<CreateOrder?> =
        moshi.adapter(CreateOrder::class.java, emptySet(), "createOrder")

    private val errorAdapter: JsonAdapter<Error> =
        moshi.adapter(Error::class.java, emptySet(), "orderId")

    @Volatile
    private var constructorRef: Constructor<CreateOrderResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CreateOrderResponse"})"

    override fun fromJson(reader: JsonReader): CreateOrderResponse {
        var createOrder: CreateOrder? = null
        var orderId: Error? = null
        // Only bit 0 is ever cleared, for result. error has no default, so its bit is left set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    createOrder = nullableCreateOrderAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    // A JSON null under error fails here with unexpectedNull; an absent error key
                    // is caught later, at construction.
                    orderId = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orderId", "error", reader
                    )
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?: CreateOrderResponse::class.java.getDeclaredConstructor(
            CreateOrder::class.java, Error::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        // missingProperty is thrown when no error key was seen, after endObject has already
        // consumed the whole object.
        return localConstructor.newInstance(createOrder, orderId ?: throw Util.missingProperty(
        "orderId", "error", reader), mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CreateOrderResponse?) {
        value ?: run {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        // Both keys are always written, result even when createOrder is null.
        nullableCreateOrderAdapter.toJson(writer, value.createOrder)
        writer.name("error")
        errorAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
