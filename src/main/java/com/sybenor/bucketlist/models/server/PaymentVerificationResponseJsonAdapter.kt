/*
 * Reads and writes PaymentVerificationResponse as a JSON object with keys result and error. The
 * error key is required and may not be JSON null, while result is optional and a one-bit mask
 * records whether it appeared. If it appeared, the primary constructor is called. If not, the
 * reflected default-argument constructor, cached in constructorRef, gets the mask so Kotlin
 * applies the declared default null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PaymentVerificationResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentVerificationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val nullablePaymentVerificationResultAdapter: JsonAdapter<PaymentVerificationResult?> =
      moshi.adapter(PaymentVerificationResult::class.java, emptySet(), "result")

    private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java,
        emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<PaymentVerificationResponse>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("PaymentVerificationResponse").append(')') }

    override fun fromJson(reader: JsonReader): PaymentVerificationResponse {
        var result: PaymentVerificationResult? = null
        var error: Error? = null
        // Bit 0 stands for result and stays set, along with every other bit, until the result key
        // is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so the direct
                    // path gets the same null the default would give.
                    result = nullablePaymentVerificationResultAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                // Null for error throws at once, while an absent error key throws missingProperty
                // after endObject.
                1 -> error = errorAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("error", "error", reader)
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with bit 0 cleared; an object holding only error leaves mask0 at -1 and
        // goes to the else branch.
        if (mask0 == 0xfffffffe.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PaymentVerificationResponse(
                result = result,
                error = error ?: throw Util.missingProperty("error", "error", reader)
            )
        } else {
            @Suppress("LocalVariableName")
            val localConstructorRef = this.constructorRef ?:
            PaymentVerificationResponse::class.java.getDeclaredConstructor(
                PaymentVerificationResult::class.java, Error::class.java, Int::class.java,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // The final null fills the constructor's marker parameter.
            return localConstructorRef.newInstance(
                result,
                error ?: throw Util.missingProperty("error", "error", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, response: PaymentVerificationResponse?) {
        // Null is refused; nullable values must be wrapped with nullSafe().
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullablePaymentVerificationResultAdapter.toJson(writer, response.result)
        writer.name("error")
        errorAdapter.toJson(writer, response.error)
        writer.endObject()
    }
}
