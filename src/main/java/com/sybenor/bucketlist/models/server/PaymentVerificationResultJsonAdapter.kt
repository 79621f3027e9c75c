/*
 * Reads and writes PaymentVerificationResult as a JSON object with the keys success, rzp_order_id,
 * order_id, amount and message. fromJson reads each known key into a local and clears one mask bit
 * per key it sees. It then builds the result through the ordinary constructor when every key
 * appeared, or through a reflectively loaded default-arguments constructor that receives the mask.
 * toJson writes all five keys in a fixed order, and the cached constructor is the only state kept
 * between calls.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class PaymentVerificationResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaymentVerificationResult>() {

    /**
     * The position of each key here is the index selectName returns, so the when branches and the
     * mask bits in fromJson depend on this order and must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "rzp_order_id", "order_id", "amount", "message"
    )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "razrPayOrderId")

    @Volatile
    private var constructorRef: Constructor<PaymentVerificationResult>? = null

    override fun fromJson(reader: JsonReader): PaymentVerificationResult {
        reader.beginObject()

        // Starts with every bit set; bit n is cleared once the key at options index n is read,
        // even when its value is null, so bits still set mark parameters left to their declared
        // defaults.
        var mask = -1

        var success: Boolean? = null
        var razrPayOrderId: String? = null
        var orderId: String? = null
        var amount: String? = null
        var message: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key outside options gives -1, and both its name and its whole value,
                    // nested or not, are skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated key overwrites the earlier value, and its bit is simply cleared
                    // again.
                    success = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    razrPayOrderId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    amount = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
            }
        }

        reader.endObject()

        // If all fields are present, return directly
        if (mask == 0.inv() shl 5) { // All 5 fields present
            // With all five keys read, bits 0 to 4 are clear and mask equals -1 shl 5, which is
            // -32, so no default is needed.
            return PaymentVerificationResult(
                success = success,
                razrPayOrderId = razrPayOrderId,
                orderId = orderId,
                amount = amount,
                message = message
            )
        }

        // Lazy-load constructor
        val localConstructor = constructorRef ?: PaymentVerificationResult::class.java.getDeclaredConstructor(
            Boolean::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, // Mask int
            Util.DEFAULT_CONSTRUCTOR_MARKER // DefaultConstructorMarker
        ).also { constructorRef = it }

        // Example: a body without message leaves only bit 4 set, so mask is -16 and the
        // constructor uses the declared default for message; the trailing null fills the marker
        // parameter.
        return localConstructor.newInstance(
            success,        // 1
            razrPayOrderId, // 2
            orderId,        // 3
            amount,         // 4
            message,        // 5
            mask,           // Mask
            null            // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentVerificationResult?) {
        // A null value is rejected; callers that need null support wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Whether null properties come out as JSON null or are dropped depends on the writer's
        // serializeNulls setting.
        writer.name("success")
        nullableBooleanAdapter.toJson(writer, value.success)

        writer.name("rzp_order_id")
        nullableStringAdapter.toJson(writer, value.razrPayOrderId)

        writer.name("order_id")
        nullableStringAdapter.toJson(writer, value.orderId)

        writer.name("amount")
        nullableStringAdapter.toJson(writer, value.amount)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentVerificationResult)"
}
