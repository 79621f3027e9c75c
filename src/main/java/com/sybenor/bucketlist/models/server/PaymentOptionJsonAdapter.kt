/*
 * Converts between JSON objects and PaymentOption values with Moshi, matching six keys by exact,
 * case-sensitive name and writing them back under the same names. fromJson fills local slots
 * through the shared per-type adapters, and a bit mask records which of the three nullable string
 * keys appeared. When all three appeared it calls the plain constructor; otherwise it looks up the
 * Kotlin default-argument constructor once by reflection, caches it in constructorRef and calls it
 * with the mask. The type, Is_enabled and is_default keys are required and may not hold JSON null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PaymentOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaymentOption>() {
    /**
     * Position in this list is the index selectName returns, so the when branches 0 to 5 depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "prepaid_msg", "Is_enabled",
      "Display_message", "is_default")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isEnabled")

    @Volatile
    private var constructorRef: Constructor<PaymentOption>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PaymentOption").append(')')
    }

    override fun fromJson(reader: JsonReader): PaymentOption {
        var type: String? = null
        var id: String? = null
        var prepaidMsg: String? = null
        var isEnabled: Boolean? = null
        var displayMessage: String? = null
        var isDefault: Boolean? = null
        // All bits start set, and reading an optional key clears its bit (id bit 1, prepaid_msg
        // bit 2, Display_message bit 4); set bits mark parameters left to their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name then value, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null here throws at once, while an absent key throws missingProperty only
                // after the object is read.
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                    "type", reader)
                1 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    prepaidMsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> isEnabled = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isEnabled", "Is_enabled", reader)
                4 -> {
                    displayMessage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> isDefault = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isDefault", "is_default", reader)
            }
        }
        reader.endObject()
        // 0xffffffe9 is -1 with bits 1, 2 and 4 cleared, so it matches only when all three
        // optional keys appeared; an object lacking only prepaid_msg ends at 0xffffffed and takes
        // the reflective path.
        if (mask0 == 0xffffffe9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return PaymentOption(type ?:
                throw Util.missingProperty("type", "type", reader),
              id,
              prepaidMsg,
              isEnabled ?: throw Util.missingProperty("isEnabled", "Is_enabled", reader),
              displayMessage,
              isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader))
        } else {
            @Suppress("LocalVariableName")
            val localConstructorRef = this.constructorRef ?:
            PaymentOption::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Boolean::class.java, String::class.java,
                Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also {
                        this.constructorRef = it
                    }
            // The trailing null fills the marker parameter that only sets this constructor's
            // signature apart.
            return localConstructorRef.newInstance(type ?: throw
                Util.missingProperty("type", "type", reader), id, prepaidMsg, isEnabled ?:
                    throw Util.missingProperty("isEnabled", "Is_enabled", reader), displayMessage,
                    isDefault ?: throw Util.missingProperty("isDefault", "is_default", reader),
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, option: PaymentOption?) {
        // Null is refused here; nullable values must be wrapped with nullSafe().
        if (option == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, option.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, option.id)
        writer.name("prepaid_msg")
        nullableStringAdapter.toJson(writer, option.prepaidMsg)
        writer.name("Is_enabled")
        booleanAdapter.toJson(writer, option.isEnabled)
        writer.name("Display_message")
        nullableStringAdapter.toJson(writer, option.displayMessage)
        writer.name("is_default")
        booleanAdapter.toJson(writer, option.isDefault)
        writer.endObject()
    }
}
