/*
 * Converts CouponDetails to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key against a fixed option table, reads its value with a nullable String or Boolean
 * adapter, and records which keys appeared in a bit mask. That mask then picks either the plain
 * constructor or a reflective defaults constructor, which is cached after the first lookup. toJson
 * writes all five keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<CouponDetails>() {
    /**
     * Key order fixes the index selectName returns and so the mask bit each field uses: index 0
     * maps to 0x1, index 1 to 0x2, up to index 4 to 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "coupon_code_id",
        "coupon_value",
        "coupon_title",
        "coupon_apply_status",
        "coupon_not_applied_msg"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "couponCodeId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "couponApplyStatus")

    /**
     * Caches the defaults constructor after its first reflective lookup; volatile so other threads
     * see the stored reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CouponDetails>? = null

    override fun fromJson(reader: JsonReader): CouponDetails? {
        var result: CouponDetails? = null
        // All bits set means every parameter takes its default; each key found clears its bit,
        // even when its value is JSON null.
        var mask0 = -1
        var couponCodeId: String? = null
        var couponValue: String? = null
        var couponTitle: String? = null
        var couponApplyStatus: Boolean? = null
        var coupon_not_applied_msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside the option table are skipped along with their values; a repeated key is
            // read again and its last value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    couponCodeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    couponValue = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    couponTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    couponApplyStatus = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    coupon_not_applied_msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // ~0x1f means all five low bits were cleared, so every key appeared and the primary
        // constructor gets a value for each parameter.
        if (mask0 == 0x1f.inv()) {
            result = CouponDetails(
                couponCodeId = couponCodeId,
                couponValue = couponValue,
                couponTitle = couponTitle,
                couponApplyStatus = couponApplyStatus,
                coupon_not_applied_msg = coupon_not_applied_msg
            )
        } else {
            // Otherwise the Kotlin constructor with an extra Int mask and marker applies the
            // default for each set bit; with only coupon_code_id and coupon_title present, mask0
            // is ~0x5, so the other three fields take their null defaults.
            val localConstructor: Constructor<CouponDetails>? = constructorRef
            val constructor = localConstructor ?: CouponDetails::class.java.getDeclaredConstructor(String::class.java,String::class.java,String::class.java,Boolean::class.javaObjectType,String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            result = constructor.newInstance(
                couponCodeId,
                couponValue,
                couponTitle,
                couponApplyStatus,
                coupon_not_applied_msg,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: CouponDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All five keys are written each time; whether null-valued keys appear in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("coupon_code_id")
        nullableStringAdapter.toJson(writer, value_.couponCodeId)
        writer.name("coupon_value")
        nullableStringAdapter.toJson(writer, value_.couponValue)
        writer.name("coupon_title")
        nullableStringAdapter.toJson(writer, value_.couponTitle)
        writer.name("coupon_apply_status")
        nullableBooleanAdapter.toJson(writer, value_.couponApplyStatus)
        writer.name("coupon_not_applied_msg")
        nullableStringAdapter.toJson(writer, value_.coupon_not_applied_msg)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CouponDetails)"
    }
}
