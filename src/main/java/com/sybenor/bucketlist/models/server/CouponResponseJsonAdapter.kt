/*
 * Converts CouponResponse objects to and from Moshi JSON objects with the keys valid, invalid and
 * error. fromJson passes each known value to a coupon-list or error adapter and records in a bit
 * mask whether error appeared. It then builds the result with the plain constructor or with a
 * defaults constructor found by reflection and cached in constructorRef. toJson writes all three
 * keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CouponResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CouponResponse>() {

    /**
     * The key order fixes the indices that selectName returns: 0 for valid, 1 for invalid, 2 for
     * error, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valid", "invalid",
        "error")

    private val listOfCouponAdapter: JsonAdapter<List<Coupon>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Coupon::class.java),
            emptySet(), "valid")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
        emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<CouponResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CouponResponse)"

    override fun fromJson(reader: JsonReader): CouponResponse {
        var valid: List<Coupon>? = null
        var invalid: List<Coupon>? = null
        var error: Error? = null
        // Starts with all bits set. Only bit 2 (value 4) is ever cleared, and that happens when
        // the error key is read; it matches error's place as the third constructor argument.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here throws unexpectedNull, whereas a missing key is
                    // caught after the loop as missingProperty.
                    valid = listOfCouponAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valid",
                        "valid", reader)
                }
                1 -> {
                    invalid = listOfCouponAdapter.fromJson(reader) ?: throw Util.unexpectedNull("invalid",
                        "invalid", reader)
                }
                2 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // True only when error was present, so every argument is known and no defaults are needed.
        // Example: {"valid":[],"invalid":[]} leaves mask0 at -1, so the else branch runs.
        if (mask0 == 0xfffffffb.toInt()) {
            return CouponResponse(
                valid = valid ?: throw Util.missingProperty("valid", "valid", reader),
                invalid = invalid ?: throw Util.missingProperty("invalid", "invalid", reader),
                error = error
            )
        } else {
            val localConstructor: Constructor<CouponResponse>? = constructorRef
                    ?: CouponResponse::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Error::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The set bit 2 in mask0 tells the Kotlin defaults constructor to use error's declared
            // default, and the trailing null fills the marker parameter.
            return localConstructor!!.newInstance(
                valid ?: throw Util.missingProperty("valid", "valid", reader),
                invalid ?: throw Util.missingProperty("invalid", "invalid", reader),
                error,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CouponResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("valid")
        listOfCouponAdapter.toJson(writer, value_.valid)
        writer.name("invalid")
        listOfCouponAdapter.toJson(writer, value_.invalid)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
