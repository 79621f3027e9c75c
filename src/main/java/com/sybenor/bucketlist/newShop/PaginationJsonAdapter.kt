/*
 * Converts Pagination to and from a JSON object with Moshi, using one nullable-Int adapter for
 * both keys. fromJson tracks in a bit mask which keys appeared. It picks the plain constructor
 * when both appeared, and otherwise a cached reflective constructor that applies the declared
 * defaults.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaginationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Pagination>() {

    private val options: JsonReader.Options = JsonReader.Options.of("st", "lt")

    /**
     * Int::class.javaObjectType asks for java.lang.Integer, so a JSON null reads as a Kotlin null
     * instead of failing as a primitive int would.
     */
    private val integerAdapter: com.squareup.moshi.JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, setOf(), "st")

    @Volatile
    private var constructorRef: Constructor<Pagination>? = null

    override fun fromJson(reader: JsonReader): Pagination {
        var st: Int? = null
        var lt: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    st = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    lt = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When both keys appear they clear the bits worth 1 and 2, giving -1 - 3 = -4. With only
        // st the mask is -2, so lt takes its default null.
        return if (mask0 == -4) {
            //all parameters are provided, we can just invoke the constructor
            Pagination(st, lt)
        } else {
            //some are defaulted, used the reflected constructor and provide a mask
            val localConstructor: Constructor<Pagination> = this.constructorRef ?:
            Pagination::class.java.getDeclaredConstructor(
                Integer::class.javaObjectType,
                Integer::class.javaObjectType,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it}
            // The arguments are st, lt, the mask, and null for the marker parameter of Kotlin's
            // synthetic defaults constructor.
            localConstructor.newInstance(
                st,
                lt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Pagination?) {
        val value_ = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("st")
        integerAdapter.toJson(writer, value_.st)
        writer.name("lt")
        integerAdapter.toJson(writer, value_.lt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Pagination)"

}
