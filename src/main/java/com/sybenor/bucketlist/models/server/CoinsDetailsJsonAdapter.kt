/*
 * Converts a coins JSON object to and from CoinsDetails with Moshi. fromJson matches each key
 * against a fixed list of names and reads its value through a shared nullable String or Boolean
 * adapter. It clears one bit of a mask for each key it sees, and the mask then picks between the
 * plain constructor and a cached reflective one that fills in defaults. toJson writes the eight
 * keys back in the same order. Every property is nullable, so neither direction rejects null or
 * missing values.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinsDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoinsDetails>() {

    /**
     * The position of a key here is the index that selectName returns, and index n pairs with mask
     * bit n in fromJson, so a reorder must change both or values land in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("total_available_coins",
            "remaining_coins",
            "coins_applied",
            "coins_value",
            "coins_apply_status",
            "coins_redeem_msg",
            "coins_earned_msg",
            "coins_earned")

    /**
     * This one adapter serves all seven String properties; the name passed only labels error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "totalAvailableCoins")

    /**
     * Uses the boxed Boolean type so that a JSON null reads as null instead of failing as a
     * primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "coinsApplyStatus")

    /**
     * Caches the defaults constructor after its first lookup; volatile so that other threads see
     * the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<CoinsDetails>? = null

    override fun fromJson(reader: JsonReader): CoinsDetails? {
        reader.beginObject()
        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // among the low eight means that property never appeared. An explicit JSON null still
        // clears the bit, and a repeated key keeps its last value.
        var mask0 = -1
        var totalAvailableCoins: String? = null
        var remainingCoins: String? = null
        var coinsApplied: String? = null
        var coinsValue: String? = null
        var coinsApplyStatus: Boolean? = null
        var coinsRedeemMsg: String? = null
        var coinsEarnedMsg: String? = null
        var coinsEarned: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    totalAvailableCoins = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    remainingCoins = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    coinsApplied = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    coinsValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    coinsApplyStatus = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    coinsRedeemMsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    coinsEarnedMsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    coinsEarned = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with the eight low bits cleared, so every key was present. For example,
        // a body holding only total_available_coins and coins_earned gives -1 and ~1 and ~128 =
        // 0xffffff7e, so the reflective path runs with bits 1 to 6 set.
        if (mask0 == 0xffffff00.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CoinsDetails(
                totalAvailableCoins = totalAvailableCoins,
                remainingCoins = remainingCoins,
                coinsApplied = coinsApplied,
                coinsValue = coinsValue,
                coinsApplyStatus = coinsApplyStatus,
                coinsRedeemMsg = coinsRedeemMsg,
                coinsEarnedMsg = coinsEarnedMsg,
                coinsEarned = coinsEarned
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CoinsDetails> = this.constructorRef ?:
            CoinsDetails::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The defaults constructor takes the eight values, then the mask, whose set bits make
            // it use each parameter's declared default, then null for the marker argument.
            return localConstructor.newInstance(
                    totalAvailableCoins,
                    remainingCoins,
                    coinsApplied,
                    coinsValue,
                    coinsApplyStatus,
                    coinsRedeemMsg,
                    coinsEarnedMsg,
                    coinsEarned,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes all eight keys in a fixed order; null properties reach the writer as JSON null, and
     * the writer's serializeNulls setting decides whether they are kept.
     */
    override fun toJson(writer: JsonWriter, value: CoinsDetails?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("total_available_coins")
        nullableStringAdapter.toJson(writer, value?.totalAvailableCoins)
        writer.name("remaining_coins")
        nullableStringAdapter.toJson(writer, value?.remainingCoins)
        writer.name("coins_applied")
        nullableStringAdapter.toJson(writer, value?.coinsApplied)
        writer.name("coins_value")
        nullableStringAdapter.toJson(writer, value?.coinsValue)
        writer.name("coins_apply_status")
        nullableBooleanAdapter.toJson(writer, value?.coinsApplyStatus)
        writer.name("coins_redeem_msg")
        nullableStringAdapter.toJson(writer, value?.coinsRedeemMsg)
        writer.name("coins_earned_msg")
        nullableStringAdapter.toJson(writer, value?.coinsEarnedMsg)
        writer.name("coins_earned")
        nullableStringAdapter.toJson(writer, value?.coinsEarned)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type; 44 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CoinsDetails").append(')')
    }
}
