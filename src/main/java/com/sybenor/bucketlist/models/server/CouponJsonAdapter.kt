/*
 * Converts Coupon to and from JSON with Moshi's streaming API. fromJson reads four required
 * strings, throwing as soon as one is JSON null and, after the object closes, if one never
 * appeared. Only error_description is optional, and its presence is tracked in a bit mask. That
 * mask chooses between the plain constructor and a cached reflective constructor that fills in the
 * default. toJson writes the five keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponJsonAdapter(moshi: Moshi) : JsonAdapter<Coupon>() {
    /**
     * Indices 0 to 4 from selectName follow this order; only index 4, error_description, maps to a
     * mask bit, 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "coupon_code_id",
        "coupon_title",
        "coupon_save_amount",
        "coupon_description",
        "error_description"
    )

    /**
     * Typed non-null, yet fromJson can still return null for a JSON null, so each required field
     * checks the result itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(kotlin.String::class.java, emptySet(), "couponCodeId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(kotlin.String::class.java, emptySet(), "errorDescription")

    /**
     * Holds the defaults constructor once reflection finds it; volatile so a reference stored by
     * one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<Coupon>? = null

    override fun fromJson(reader: JsonReader): Coupon? {
        var result: Coupon? = null
        // All bits set means every defaulted parameter takes its default; the four required fields
        // have no defaults and never touch the mask.
        var mask0 = -1
        var couponCodeId: String? = null
        var couponTitle: String? = null
        var couponSaveAmount: String? = null
        var couponDescription: String? = null
        var errorDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    couponCodeId = stringAdapter.fromJson(reader)
                    // An explicit null for a required key fails here, naming both the Kotlin and
                    // JSON names, before the rest of the object is read.
                    if (couponCodeId == null) {
                        throw Util.unexpectedNull("couponCodeId", "coupon_code_id", reader)
                    }
                }
                1 -> {
                    couponTitle = stringAdapter.fromJson(reader)
                    if (couponTitle == null) {
                        throw Util.unexpectedNull("couponTitle", "coupon_title", reader)
                    }
                }
                2 -> {
                    couponSaveAmount = stringAdapter.fromJson(reader)
                    if (couponSaveAmount == null) {
                        throw Util.unexpectedNull("couponSaveAmount", "coupon_save_amount", reader)
                    }
                }
                3 -> {
                    couponDescription = stringAdapter.fromJson(reader)
                    if (couponDescription == null) {
                        throw Util.unexpectedNull("couponDescription", "coupon_description", reader)
                    }
                }
                // A JSON null is accepted here and still clears bit 0x10, so errorDescription is
                // passed as null rather than defaulted.
                4 -> {
                    errorDescription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // Equal to ~0x10 exactly when error_description appeared, so every parameter has a value
        // and the primary constructor is used.
        if (mask0 == 0x10.inv()) {
            // A required key that never appeared leaves its local null and fails here; unknown
            // keys that were skipped do not count.
            if (couponCodeId == null) {
                throw Util.missingProperty("couponCodeId", "coupon_code_id", reader)
            }
            if (couponTitle == null) {
                throw Util.missingProperty("couponTitle", "coupon_title", reader)
            }
            if (couponSaveAmount == null) {
                throw Util.missingProperty("couponSaveAmount", "coupon_save_amount", reader)
            }
            if (couponDescription == null) {
                throw Util.missingProperty("couponDescription", "coupon_description", reader)
            }
            result = Coupon(
                couponCodeId = couponCodeId,
                couponTitle = couponTitle,
                couponSaveAmount = couponSaveAmount,
                couponDescription = couponDescription,
                errorDescription = errorDescription
            )
        } else {
            val localConstructor: Constructor<Coupon>? = constructorRef
            // Reached when error_description was absent: mask0 stays -1 with bit 0x10 set, so the
            // Kotlin constructor taking an extra Int mask and marker gives errorDescription its
            // null default. For example, an object with only the four required keys yields mask0 =
            // -1 and errorDescription = null.
            val constructor = localConstructor ?: Coupon::class.java.getDeclaredConstructor(String::class.java,String::class.java,String::class.java,String::class.java,String::class.java,Int::class.javaPrimitiveType,Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The required-key checks repeat on this branch because a key can be missing whichever
            // branch the mask selects.
            if (couponCodeId == null) {
                throw Util.missingProperty("couponCodeId", "coupon_code_id", reader)
            }
            if (couponTitle == null) {
                throw Util.missingProperty("couponTitle", "coupon_title", reader)
            }
            if (couponSaveAmount == null) {
                throw Util.missingProperty("couponSaveAmount", "coupon_save_amount", reader)
            }
            if (couponDescription == null) {
                throw Util.missingProperty("couponDescription", "coupon_description", reader)
            }
            result = constructor.newInstance(
                couponCodeId,
                couponTitle,
                couponSaveAmount,
                couponDescription,
                errorDescription,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Coupon?) {
        // Null values are refused; wrap the adapter with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The four required strings are always written; whether a null error_description appears
        // follows the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("coupon_code_id")
        stringAdapter.toJson(writer, value_.couponCodeId)
        writer.name("coupon_title")
        stringAdapter.toJson(writer, value_.couponTitle)
        writer.name("coupon_save_amount")
        stringAdapter.toJson(writer, value_.couponSaveAmount)
        writer.name("coupon_description")
        stringAdapter.toJson(writer, value_.couponDescription)
        writer.name("error_description")
        nullableStringAdapter.toJson(writer, value_.errorDescription)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Coupon)"
    }
}
