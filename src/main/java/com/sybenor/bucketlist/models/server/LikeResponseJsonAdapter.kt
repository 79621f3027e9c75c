/*
 * Converts LikeResponse to and from a JSON object with "error" and "like_id" keys. It hands the
 * Error value to Moshi's adapter for that type and the id to a nullable String adapter. fromJson
 * tracks which keys appeared in mask0. If both keys appeared, it uses the primary constructor; if
 * either is missing, it uses a defaults constructor found by reflection and cached in
 * constructorRef. toJson always writes both keys in that order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LikeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LikeResponse>() {

    private val options: JsonReader.Options  =
        JsonReader.Options.of("error", "like_id")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
        emptySet(), "error")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "likeId")

    /**
     * Volatile so that the cached constructor is visible across threads; concurrent first calls
     * may each look it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<LikeResponse>? = null

    override fun toString(): String
            = "GeneratedJsonAdapter(LikeResponse)"

    override fun fromJson(reader: JsonReader): LikeResponse {
        reader.beginObject()
        // "error" clears bit 0 and "like_id" clears bit 1; a key sent with a null value still
        // counts as present.
        var mask0 = -1
        var error: Error? = null
        var likeId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    likeId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With only "like_id" present, mask0 is -1 and 0xfffffffd, which equals 0xfffffffd rather
        // than 0xfffffffc, so error gets its default through the reflective path.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            LikeResponse(
                error, likeId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LikeResponse> = constructorRef ?:
            LikeResponse::class.java.getDeclaredConstructor(Error::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it }
            // The mask selects which arguments take defaults, and null goes into the marker slot.
            localConstructor.newInstance(
                error, likeId, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LikeResponse?) {
        // A null value throws; wrap this adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value.error)
        writer.name("like_id")
        nullableStringAdapter.toJson(writer, value.likeId)
        writer.endObject()
    }
}
