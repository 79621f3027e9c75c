/*
 * Converts CreateOrder to and from a JSON object with the keys payment_gateway_id and order_id,
 * using one nullable string adapter for both. Reading collects the two values and a bitmask of
 * which keys appeared. It then builds the object through Kotlin's default-argument constructor,
 * which is looked up by reflection once and cached.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateOrderJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateOrder>() {
    /**
     * selectName returns index 0 or 1 in this key order, and the when branches in fromJson depend
     * on that order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("payment_gateway_id", "order_id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "paymentGatewayId")

    /**
     * Set on the first fromJson call and reused after that; volatile so other threads see the
     * cached constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateOrder>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"CreateOrder"})"

    override fun fromJson(reader: JsonReader): CreateOrder {
        var paymentGatewayId: String? = null
        var orderId: String? = null
        // All bits set means every parameter takes its default, and each key found clears its bit.
        // If only order_id is present, -1 and 0xfffffffd leaves bit 0 set, so paymentGatewayId
        // takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null still clears the bit, so an explicit null replaces any default.
                    paymentGatewayId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?: CreateOrder::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also {
            constructorRef = it
        }
        return localConstructor.newInstance(paymentGatewayId, orderId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: CreateOrder?) {
        value ?: run {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, even when a value is null.
        writer.name("payment_gateway_id")
        nullableStringAdapter.toJson(writer, value.paymentGatewayId)
        writer.name("order_id")
        nullableStringAdapter.toJson(writer, value.orderId)
        writer.endObject()
    }
}
