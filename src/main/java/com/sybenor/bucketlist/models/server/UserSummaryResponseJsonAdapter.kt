/*
 * Reads and writes UserSummaryResponse for Moshi, mapping "result" and "error" to its two nullable
 * properties. Reading records in a bit mask which keys appeared. When both are present it calls
 * the plain constructor; otherwise a cached reflective defaults constructor fills in the absent
 * ones. Writing always emits both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserSummaryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserSummaryResponse>() {
    /**
     * selectName returns 0 for result and 1 for error, matching the branch and bit numbers below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")
    private val nullableServerUserAdapter: JsonAdapter<ServerUser?> = moshi.adapter(ServerUser::class.java, emptySet(),
            "data")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(), "error")

    /**
     * Filled by the first read that lacks a key, then reused by later calls.
     */
    @Volatile
    private var constructorRef: Constructor<UserSummaryResponse>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserSummaryResponse)"
    }

    override fun fromJson(reader: JsonReader): UserSummaryResponse {
        var data: ServerUser? = null
        var error: Error? = null
        // A cleared bit marks a parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // No else branch is needed, because selectName yields only -1, 0 or 1 with these
            // options.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    data = nullableServerUserAdapter.fromJson(reader)
                    mask0 = mask0 and ((1 shl 0).inv())
                }
                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -4, with bits 0 and 1 cleared, so both keys were present, even as explicit
        // nulls.
        if (mask0 == 0xfffffffc.toInt()) {
            return UserSummaryResponse(data, error)
        } else {
            val localConstructor = constructorRef ?: UserSummaryResponse::class.java.getDeclaredConstructor(
                    ServerUser::class.java,
                    Error::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // With only result present, mask0 is -2, so bit 1 stays set and error takes its
            // default; the trailing null is the marker argument.
            val localInstance = localConstructor.newInstance(
                    data, error, mask0, null
            )
            return localInstance
        }
    }

    override fun toJson(writer: JsonWriter, response: UserSummaryResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableServerUserAdapter.toJson(writer, response.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, response.error)
        writer.endObject()
    }
}
