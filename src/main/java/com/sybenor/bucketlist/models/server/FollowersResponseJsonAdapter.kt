/*
 * Reads and writes FollowersResponse as a JSON object with "error" and "result" keys through
 * Moshi, and hands each value to a nested adapter taken from the Moshi instance. fromJson walks
 * the object once and stores each recognized value in a local. For each key it sees, it clears one
 * bit of mask0, and the final mask decides which constructor builds the result. The reflective
 * constructor is looked up on first need and cached in constructorRef for later calls. toJson
 * writes the same two keys back in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER CLASS FOR FollowersResponse
 */
class FollowersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FollowersResponse>() {

    private val options: JsonReader.Options  =
        JsonReader.Options.of("error", "result")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
        "error")

    private val nullableListOfFollowerAdapter: JsonAdapter<List<Follower>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Follower::class.java), emptySet(),"followers")

    @Volatile
    private var constructorRef: Constructor<FollowersResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(FollowersResponse)"

    override fun fromJson(reader: JsonReader): FollowersResponse {
        reader.beginObject()
        // mask0 starts with every bit set; bit 0 tracks "error" and bit 1 tracks "result", and a
        // cleared bit means the key was present, even if its value was null.
        var mask0 = -1
        var error: Error? = null
        var followers: List<Follower>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    error = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    followers = nullableListOfFollowerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // An unknown key (-1) has its name and value skipped, so extra fields in the
                    // response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both keys clears bits 0 and 1 of -1, giving 0xfffffffc; if only "error" arrives,
        // mask0 ends as 0xfffffffd and the reflective path runs with bit 1 still set.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            FollowersResponse(
                error, followers
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<FollowersResponse> = constructorRef ?:
            FollowersResponse::class.java.getDeclaredConstructor(Error::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // mask0 is passed as the Kotlin default-argument bitmask, and null fills the trailing
            // marker parameter.
            localConstructor.newInstance(
                error, followers, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: FollowersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value.error)
        writer.name("result")
        nullableListOfFollowerAdapter.toJson(writer, value.followers)
        writer.endObject()
    }
}
