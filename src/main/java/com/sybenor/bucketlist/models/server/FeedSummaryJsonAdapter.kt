/*
 * Converts feed summaries between JSON and FeedSummary with Moshi, mapping server keys such as
 * "bliName", "showPath", "hlsPath", "serverUser" and "numLikes" onto differently named properties.
 * fromJson routes each recognised key to a delegate adapter and clears one mask bit per property
 * read. If all fourteen keys were seen, it calls the constructor directly. Otherwise it uses
 * Kotlin's default-argument constructor, looked up once and cached in constructorRef, and the mask
 * chooses which parameters fall back to their defaults. toJson writes all fourteen keys back under
 * the same names.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FeedSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<FeedSummary>() {
    @Volatile
    private var constructorRef: Constructor<FeedSummary>? = null
    /**
     * Each name's position is the index selectName returns, and that index picks the when branch
     * and the mask bit 1 shl index; for example, "bliName" at index 5 clears bit 32. Reordering
     * this list would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("postId", "isLiked", "views","bucket_id","like_id", "bliName", "showPath", "hlsPath", "duration", "hasProduct", "serverUser", "numLikes", "height", "width")
    /**
     * The trailing string labels the lookup in Moshi's error messages. This one adapter serves all
     * eight optional string keys.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "feedId"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "isLiked"
    )
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "hasProduct"
    )
    private val nullableServerUserAdapter: JsonAdapter<ServerUser?> = moshi.adapter(
        ServerUser::class.java,
        emptySet(), "user"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "likeCount"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(),
        "height"
    )

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. Locals start
     * at 0, false or null, so only the mask, not the values, tells an absent key apart from one
     * sent with that value.
     */
    override fun fromJson(reader: JsonReader): FeedSummary {
        reader.beginObject()
        var feedId: String? = null
        var isLiked: Long = 0
        var views: String? = null
        var bucket_id : String? = null
        var like_id : String? = null
        var feedTitle: String? = null
        var feedImageUrl: String? = null
        var m3u8Url: String? = null
        var duration: String? = null
        var hasProduct = false
        var user: ServerUser? = null
        var likeCount: String? = null
        var height = 0
        var width = 0
        // A cleared bit marks a property that was read from the JSON.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    feedId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // isLiked, hasProduct, numLikes, height and width are non-null. An explicit
                    // JSON null throws a JsonDataException naming the property and the JSON key,
                    // while an absent key just leaves its bit set.
                    isLiked = longAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "isLiked", "isLiked", reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    bucket_id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    like_id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    feedTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    feedImageUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    m3u8Url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    hasProduct = booleanAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "hasProduct",
                        "hasProduct",
                        reader
                    )
                    mask = mask and 512.inv()
                }
                10 -> {
                    user = nullableServerUserAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    likeCount =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "likeCount",
                                "numLikes",
                                reader
                            )
                    mask = mask and 2048.inv()
                }
                12 -> {
                    height = intAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("height", "height", reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    width = intAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull("width", "width", reader)
                    mask = mask and 8192.inv()
                }
            }
        }
        reader.endObject()
        // -16384 is -1 with bits 0 to 13 cleared, so it means every key was present. A payload
        // missing only "width" keeps bit 8192 set, which gives -8192 and takes the reflective
        // path.
        return if (mask == -16384) {
            // likeCount!! cannot throw here, because bit 2048 is cleared only after stringAdapter
            // returned non-null; a null throws first.
            FeedSummary(
                feedId,
                isLiked,
                views,
                bucket_id,
                like_id,
                feedTitle,
                feedImageUrl,
                m3u8Url,
                duration,
                hasProduct,
                user,
                likeCount!!,
                height,
                width
            )
        } else {
            // The signature has Kotlin's default-argument shape: the fourteen property types, one
            // more Boolean and String, the Int mask and DefaultConstructorMarker. In Kotlin,
            // Int::class.java is the primitive int. The list must track FeedSummary's constructor,
            // or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<FeedSummary> = constructorRef ?: FeedSummary::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                ServerUser::class.java,
                String::class.java,
                Int::class.java,
                Int::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // A set bit makes the constructor use that parameter's declared default instead of the
            // local 0, false or null. Bits 14 and up are never cleared, so the two trailing
            // parameters always take their defaults and the false and null passed for them are
            // ignored.
            localConstructor.newInstance(
                feedId,
                isLiked,
                views,
                bucket_id,
                like_id,
                feedTitle,
                feedImageUrl,
                m3u8Url,
                duration,
                hasProduct,
                user,
                likeCount,
                height,
                width,
                false,
                null,
                mask,
                null
            )
        }
    }

    /**
     * Writes all fourteen keys in reading order. Null optional values go to the nullable
     * delegates, and whether they are emitted depends on the writer's serializeNulls setting. A
     * null summary throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, summary: FeedSummary?) {
        if (summary == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("postId")
        nullableStringAdapter.toJson(writer, summary.feedId)
        writer.name("isLiked")
        longAdapter.toJson(writer, summary.isLiked)
        writer.name("views")
        nullableStringAdapter.toJson(writer, summary.views)
        writer.name("bucket_id")
        nullableStringAdapter.toJson(writer, summary.bucketId)
        writer.name("like_id")
        nullableStringAdapter.toJson(writer, summary.likeId)
        writer.name("bliName")
        nullableStringAdapter.toJson(writer, summary.feedTitle)
        writer.name("showPath")
        nullableStringAdapter.toJson(writer, summary.feedImageUrl)
        writer.name("hlsPath")
        nullableStringAdapter.toJson(writer, summary.m3u8Url)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, summary.duration)
        writer.name("hasProduct")
        booleanAdapter.toJson(writer, summary.hasProduct)
        writer.name("serverUser")
        nullableServerUserAdapter.toJson(writer, summary.user)
        writer.name("numLikes")
        stringAdapter.toJson(writer, summary.likeCount)
        writer.name("height")
        intAdapter.toJson(writer, summary.height)
        writer.name("width")
        intAdapter.toJson(writer, summary.width)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FeedSummary)"
    }
}
