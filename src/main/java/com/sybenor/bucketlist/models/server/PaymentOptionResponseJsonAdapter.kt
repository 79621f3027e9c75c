/*
 * Reads and writes PaymentOptionResponse as a JSON object with one required key, result, whose
 * array goes to the list adapter Moshi builds for List<PaymentOption>. The class declares no
 * default values, so fromJson calls the constructor directly and needs no mask.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class PaymentOptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * Each array element is converted by whichever adapter Moshi holds for PaymentOption.
     */
    private val listOfPaymentOptionAdapter: JsonAdapter<List<PaymentOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentOption::class.java),
          emptySet(), "result")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PaymentOptionResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentOptionResponse {
        var result: List<PaymentOption>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped, name then value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for result throws here, and an absent key throws missingProperty
                // after endObject, so the list passed on is never null.
                0 -> result = listOfPaymentOptionAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("result", "result", reader)
            }
        }
        reader.endObject()
        return PaymentOptionResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: PaymentOptionResponse?
    ) {
        // Null is refused; callers must wrap with nullSafe() to write null.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        listOfPaymentOptionAdapter.toJson(writer, response.result)
        writer.endObject()
    }
}
