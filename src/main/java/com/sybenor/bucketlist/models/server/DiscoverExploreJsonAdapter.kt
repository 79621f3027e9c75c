/*
 * Converts DiscoverExplore tiles to and from JSON with the keys tile_id, tile_type and content,
 * mapping tile_id to titleId. fromJson reads each known key through an int, a string or a
 * ContentResponse adapter and records in a bit mask which keys appeared. It then calls the plain
 * constructor or the cached defaults constructor. toJson writes all three keys in the same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DiscoverExploreJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DiscoverExplore>() {

    private val options: JsonReader.Options = JsonReader.Options.of("tile_id", "tile_type",
        "content")

    /**
     * Uses the boxed Integer type so this adapter can yield null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "titleId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tileType")

    private val nullableContentResponseAdapter: JsonAdapter<ContentResponse?> =
            moshi.adapter(ContentResponse::class.java, emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<DiscoverExplore>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DiscoverExplore)"

    override fun fromJson(reader: JsonReader): DiscoverExplore {
        var titleId: Int? = null
        var tileType: String? = null
        var content: ContentResponse? = null
        // Bits 0, 1 and 2 (values 1, 2 and 4) stand for tile_id, tile_type and content, and each
        // is cleared as its key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The name and value of an unknown key are both skipped, so the loop goes on
                    // with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    titleId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tileType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    content = nullableContentResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has the low three bits cleared, so all three keys were present. Example:
        // {"tile_id":5} gives 0xfffffffe and takes the else branch, where tileType and content get
        // their defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return DiscoverExplore(
                titleId = titleId,
                tileType = tileType,
                content = content
            )
        } else {
            // Found by reflection on first use and cached in constructorRef for later calls.
            val localConstructor: Constructor<DiscoverExplore>? = constructorRef
                    ?: DiscoverExplore::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    ContentResponse::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // mask0 tells the defaults constructor which arguments to replace with defaults, and
            // null fills the trailing marker parameter.
            return localConstructor!!.newInstance(
                titleId,
                tileType,
                content,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DiscoverExplore?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tile_id")
        nullableIntAdapter.toJson(writer, value_.titleId)
        writer.name("tile_type")
        nullableStringAdapter.toJson(writer, value_.tileType)
        writer.name("content")
        nullableContentResponseAdapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
