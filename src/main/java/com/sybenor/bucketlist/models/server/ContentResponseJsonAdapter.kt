/*
 * Reads and writes ContentResponse as JSON through Moshi, with one key per constructor parameter.
 * fromJson scans the object once and dispatches each known key by its index in options to a
 * per-type adapter. It stores the value in a local slot and clears that key's bit in mask0, and it
 * skips unknown keys. When the object closes, a fully cleared low half of the mask calls the
 * primary constructor, and any other mask goes through a reflectively found default-filling
 * constructor cached in constructorRef. toJson writes all sixteen keys in the same order as
 * options.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ContentResponse>() {
    /**
     * selectName returns the position in this list, so this order must stay in step with the when
     * branches, the bit values and the constructor argument order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("postId",
            "isLiked",
            "bucket_id",
            "like_id",
            "bliName",
            "showPath",
            "hlsPath",
            "duration",
            "hasProduct",
            "serverUser",
            "numLikes",
            "image",
            "views",
            "deepLink",
            "height",
            "width")

    /**
     * One adapter serves all ten nullable String keys; the name passed is that of the first of
     * them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "feedId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "isLiked")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasProduct")

    private val nullableServerUserAdapter: JsonAdapter<ServerUser?> = moshi.adapter(ServerUser::class.java,
            emptySet(), "user")

    /**
     * Non-null String adapter, used only for numLikes; fromJson rejects a null there instead of
     * storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "likeCount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "height")

    @Volatile
    private var constructorRef: Constructor<ContentResponse>? = null

    override fun fromJson(reader: JsonReader): ContentResponse {
        // Primitive-typed slots start non-null because Constructor.newInstance cannot pass null to
        // a primitive parameter; if the key never appears, its bit stays set and the constructor
        // uses the declared default instead of this value.
        var result1: Long? = 0
        var result8: Boolean? = false
        var result14: Int? = 0
        var result15: Int? = 0
        // Reference slots start null; for likeCount, a null that reaches the constructor is
        // replaced by "0" because its bit is still set.
        var result0: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        var result5: String? = null
        var result6: String? = null
        var result7: String? = null
        var result9: ServerUser? = null
        var result10: String? = null
        var result11: String? = null
        var result12: String? = null
        var result13: String? = null
        // Sixteen bits, bit 0 for postId through bit 15 for width; a set bit means that key was
        // not seen.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; its bit is already clear, so nothing
            // else changes.
            when (reader.selectName(options)) {
                0 -> {
                    result0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    // A JSON null for a primitive property throws a JsonDataException naming the
                    // property, the JSON key and the reader path instead of falling back to the
                    // default.
                    result1 = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isLiked", "isLiked",
                                    reader)

                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    result2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    result3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    result4 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    result5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    result6 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (64.inv())
                }
                7 -> {
                    result7 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (128.inv())
                }
                8 -> {
                    result8 = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hasProduct",
                                    "hasProduct",
                                    reader)

                    mask0 = mask0 and (256.inv())
                }
                9 -> {
                    result9 = nullableServerUserAdapter.fromJson(reader)
                    mask0 = mask0 and (512.inv())
                }
                10 -> {
                    // likeCount is non-null, so null is rejected here too; the error names both
                    // the property likeCount and the key numLikes.
                    result10 = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("likeCount",
                                    "numLikes", reader)

                    mask0 = mask0 and (1024.inv())
                }
                11 -> {
                    result11 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2048.inv())
                }
                12 -> {
                    result12 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (4096.inv())
                }
                13 -> {
                    result13 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (8192.inv())
                }
                14 -> {
                    result14 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("height", "height",
                                    reader)
                    mask0 = mask0 and (16384.inv())
                }
                15 -> {
                    result15 = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("width", "width",
                                    reader)

                    mask0 = mask0 and (32768.inv())
                }
                -1 -> {
                    // Keys absent from options are dropped together with their whole value, nested
                    // or not.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor, else the synthetic one that fills in defaults.
        return if (mask0 == 0xFFFF0000.toInt()) {ContentResponse(result0,
        result1!!, result2, result3, result4, result5, result6, result7, result8!!, result9,
        result10!!, result11, result12, result13, result14!!, result15!!)} else {
            // Example: a body with only postId and isLiked leaves mask0 at 0xFFFFFFFC, so bits 2
            // to 15 are set and the other fourteen properties get their defaults, such as
            // likeCount "0" and height 0.
            val constructorRef = this.constructorRef
                    ?: ContentResponse::class.java.getDeclaredConstructor(String::class.java,
                            java.lang.Long.TYPE,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            java.lang.Boolean.TYPE,
                            ServerUser::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Integer.TYPE,
                            Integer.TYPE,
                            Integer.TYPE,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef =
                                it
                    }
            // The sixteen slots come first, then the mask, then null for the marker parameter;
            // this count and order must match the parameter list looked up above.
            constructorRef.newInstance(result0,
                    result1,
                    result2,
                    result3,
                    result4,
                    result5,
                    result6,
                    result7,
                    result8,
                    result9,
                    result10,
                    result11,
                    result12,
                    result13,
                    result14,
                    result15,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ContentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each property is written under its JSON name in options order; null values go through
        // the nullable adapters, so the writer's serializeNulls setting decides whether those keys
        // appear.
        writer.beginObject()
        writer.name("postId")
        nullableStringAdapter.toJson(writer, value.feedId)
        writer.name("isLiked")
        longAdapter.toJson(writer, value.isLiked)
        writer.name("bucket_id")
        nullableStringAdapter.toJson(writer, value.bucketId)
        writer.name("like_id")
        nullableStringAdapter.toJson(writer, value.likeId)
        writer.name("bliName")
        nullableStringAdapter.toJson(writer, value.feedTitle)
        writer.name("showPath")
        nullableStringAdapter.toJson(writer, value.feedImageUrl)
        writer.name("hlsPath")
        nullableStringAdapter.toJson(writer, value.m3u8Url)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value.duration)
        writer.name("hasProduct")
        booleanAdapter.toJson(writer, value.hasProduct)
        writer.name("serverUser")
        nullableServerUserAdapter.toJson(writer, value.user)
        writer.name("numLikes")
        stringAdapter.toJson(writer, value.likeCount)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value.views)
        writer.name("deepLink")
        nullableStringAdapter.toJson(writer, value.deepLink)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ContentResponse)"
}
