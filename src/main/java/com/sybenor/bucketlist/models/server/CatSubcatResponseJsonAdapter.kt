/*
 * Converts CatSubcatResponse to and from JSON with Moshi, reading "result" as a list of CatSubcat
 * and "error" as a nullable Error. fromJson records in a bit mask which of the two keys appeared.
 * It uses reflection only when a key is missing, and caches that constructor for later calls.
 * toJson writes both keys back in the same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CatSubcatResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CatSubcatResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val listOfCatSubcatAdapter: JsonAdapter<List<CatSubcat>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CatSubcat::class.java), setOf(),
            "data")

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, setOf(),
        "error")

    @Volatile
    private var constructorRef: Constructor<CatSubcatResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CatSubcatResponse)"

    override fun fromJson(reader: JsonReader): CatSubcatResponse? {
        var listVal: List<CatSubcat>? = null
        var errorVal: Error? = null
        // Bit 0 stands for "result" and bit 1 for "error"; each starts set and is cleared once its
        // key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    listVal = listOfCatSubcatAdapter.fromJson(reader)
                    // An explicit null list is refused, which keeps data non-null; a missing
                    // "result" key is handled by the default instead.
                    if (listVal == null) {
                        throw Util.unexpectedNull("data_", "result", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    errorVal = nullableErrorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has both low bits clear, so both keys were present and the cast of listVal
        // cannot see null.
        if (mask0 == 0xfffffffc.toInt()) {
            return CatSubcatResponse(listVal as List<CatSubcat>, errorVal)
        }
        // Some properties were absent: build through the defaults constructor with the mask of read fields.
        var localRef = constructorRef
        // The parameters are the list, the Error, the int mask and the marker type, matching the
        // two declared properties.
        if (localRef == null) {
            localRef = CatSubcatResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Error::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localRef
        }
        // A body with only "result" leaves mask0 at 0xfffffffe, so bit 1 makes error take its
        // default of null; with neither key present, data becomes an empty list.
        return localRef!!.newInstance(listVal, errorVal, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: CatSubcatResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        listOfCatSubcatAdapter.toJson(writer, value_.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
