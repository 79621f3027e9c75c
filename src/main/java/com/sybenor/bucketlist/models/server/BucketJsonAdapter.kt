/*
 * Moshi adapter between JSON objects and Bucket, whose five JSON keys match its property names,
 * and all five share one nullable String adapter. fromJson clears one mask bit for each key it
 * finds. It builds a Bucket directly when all five keys arrived, and otherwise through a cached
 * reflective constructor that receives the mask. toJson writes the five keys in declaration order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BucketJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Bucket>() {
    /**
     * Positions 0 to 4 in this list line up with the mask bits 1, 2, 4, 8 and 16 that fromJson
     * clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imageUrl",
        "bucketName", "bucketId", "imageH", "imageW")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageUrl"
    )

    @Volatile
    private var constructorRef: Constructor<Bucket>? = null

    override fun toString() = "GeneratedJsonAdapter(Bucket)"

    override fun fromJson(reader: JsonReader): Bucket {
        var mask0 = -1
        var imageUrl: String? = null
        var bucketName: String? = null
        var bucketId: String? = null
        var imageH: String? = null
        var imageW: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key repeated in the JSON overwrites the earlier value; its bit is already
                // cleared, so the mask does not change.
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    bucketName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    bucketId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    imageH = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    imageW = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its low five bits cleared: JSON with all five keys gives -1 & ~1 & ~2 &
        // ~4 & ~8 & ~16 = -32, while a missing "imageW" leaves -16.
        if (mask0 == -32) {
            @Suppress("UNCHECKED_CAST")
            return Bucket(
                imageUrl = imageUrl,
                bucketName = bucketName,
                bucketId = bucketId,
                imageH = imageH,
                imageW = imageW
            )
        } else {
            // These parameter types must match the synthetic constructor exactly: five Strings,
            // the int mask, then the marker class, with null passed for the marker at the call.
            val constructorRef = constructorRef ?:
            Bucket::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            return constructorRef.newInstance(imageUrl,
                bucketName, bucketId, imageH, imageW, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Bucket?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("bucketName")
        nullableStringAdapter.toJson(writer, value_.bucketName)
        writer.name("bucketId")
        nullableStringAdapter.toJson(writer, value_.bucketId)
        writer.name("imageH")
        nullableStringAdapter.toJson(writer, value_.imageH)
        writer.name("imageW")
        nullableStringAdapter.toJson(writer, value_.imageW)
        writer.endObject()
    }
}
