/*
 * Turns one JSON object into a BrandSummary and back. fromJson matches each key against a fixed
 * name table, reads it with either a shared nullable-string adapter or a boolean adapter, and
 * clears one bit in a mask for each key it sees. When every key was present, the mask ends as
 * -16384 and the plain constructor is called; otherwise the mask goes to Kotlin's synthetic
 * defaults constructor, which it finds by reflection once and then caches. toJson writes all
 * fourteen keys in the same fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ADAPTER — BrandSummary: converts server JSON keys into [BrandSummary]. Keys use snake_case
 * (`brand_name`, `is_followed`, …) that mostly don’t match our property names, so the
 * `@Json(name = "…")` mappings live on the model.
 */
class BrandSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrandSummary>() {

    /**
     * The position of each name here is the index that selectName returns, so it must stay in step
     * with the branches 0..13 in fromJson and with the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand_name", "brand_id", "post", "views", "followers", "is_followed", "brand_discount",
        "buy_now_url", "cover_image", "profile_pic_url", "brand_deal", "product_count",
        "is_partnered", "handle"
    )

    /**
     * One adapter serves all twelve nullable string properties, so a JSON null becomes a Kotlin
     * null with no error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "brandName"
    )
    /**
     * Serves the two non-null Boolean properties; a null it yields is rejected in fromJson rather
     * than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!, emptySet(), "isFollowed"
    )

    /**
     * Filled on the first fromJson call that needs defaults; concurrent first calls may each look
     * the constructor up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<BrandSummary>? = null

    /**
     * Each local starts at the same value as the matching default in BrandSummary, so missing keys
     * give the same result on both construction paths.
     */
    override fun fromJson(reader: JsonReader): BrandSummary? {
        var brandName: String? = null
        var brandId: String? = null
        var postCount: String? = null
        var viewCount: String? = null
        var followersCount: String? = null
        var isFollowed = false
        var brandDiscount: String? = null
        var buyNowUrl: String? = null
        var coverPicUrl: String? = null
        var proPicUrl: String? = null
        var brandDeal: String? = null
        var productCount: String? = null
        var isPartnered = false
        var handle: String? = null

        reader.beginObject()
        // Starts with all bits set, meaning every parameter is missing; bit n is cleared when key
        // n is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options return -1 and are skipped along with their values, so
                    // extra server fields never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    // -2 is ~1, which clears bit 0; each later branch clears bit n with ~(1 shl
                    // n), e.g. -9 is ~8 for bit 3. A duplicate key overwrites the earlier value
                    // and clears the same bit again.
                    mask = mask and -2
                }
                1 -> {
                    brandId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    postCount = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    viewCount = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    followersCount = nullableStringAdapter.fromJson(reader)
                    mask = mask and -17
                }
                5 -> {
                    // A null here throws an error that names both the property and the JSON key,
                    // so the Boolean flags never take null.
                    isFollowed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isFollowed", "is_followed", reader
                    )
                    mask = mask and -33
                }
                6 -> {
                    brandDiscount = nullableStringAdapter.fromJson(reader)
                    mask = mask and -65
                }
                7 -> {
                    buyNowUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -129
                }
                8 -> {
                    coverPicUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -257
                }
                9 -> {
                    proPicUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and -513
                }
                10 -> {
                    brandDeal = nullableStringAdapter.fromJson(reader)
                    mask = mask and -1025
                }
                11 -> {
                    productCount = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2049
                }
                12 -> {
                    isPartnered = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isPartnered", "is_partnered", reader
                    )
                    mask = mask and -4097
                }
                13 -> {
                    handle = nullableStringAdapter.fromJson(reader)
                    mask = mask and -8193
                }
                else -> {}
            }
        }
        // endObject only runs after hasNext reports no more names, so it closes the object that
        // beginObject opened.
        reader.endObject()

        // -16384 is ~(2^14 - 1): bits 0 through 13 are cleared and the higher bits are still set.
        // It matches only when all fourteen keys appeared, so no default is needed.
        if (mask == -16384) {
            return BrandSummary(
                brandName = brandName,
                brandId = brandId,
                postCount = postCount,
                viewCount = viewCount,
                followersCount = followersCount,
                isFollowed = isFollowed,
                brandDiscount = brandDiscount,
                buyNowUrl = buyNowUrl,
                coverPicUrl = coverPicUrl,
                proPicUrl = proPicUrl,
                brandDeal = brandDeal,
                productCount = productCount,
                isPartnered = isPartnered,
                handle = handle
            )
        }

        // The parameter list is the fourteen properties, then an Int mask, then the marker type;
        // the order and the primitive Boolean types must match BrandSummary exactly, or the lookup
        // fails.
        val constructor = constructorRef ?: BrandSummary::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Each bit still set in mask tells the constructor to use the default for that parameter.
        // For example, JSON with only brand_name and handle clears bits 0 and 13, so the other
        // twelve take their defaults. The trailing null fills the marker slot.
        return constructor.newInstance(
            brandName,
            brandId,
            postCount,
            viewCount,
            followersCount,
            isFollowed,
            brandDiscount,
            buyNowUrl,
            coverPicUrl,
            proPicUrl,
            brandDeal,
            productCount,
            isPartnered,
            handle,
            mask,
            null
        )
    }

    /**
     * Writes every key, including those whose value is null; whether nulls actually appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: BrandSummary?) {
        // A null BrandSummary is refused here; writing nullable values requires wrapping this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand_name")
        nullableStringAdapter.toJson(writer, value.brandName)
        writer.name("brand_id")
        nullableStringAdapter.toJson(writer, value.brandId)
        writer.name("post")
        nullableStringAdapter.toJson(writer, value.postCount)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value.viewCount)
        writer.name("followers")
        nullableStringAdapter.toJson(writer, value.followersCount)
        writer.name("is_followed")
        booleanAdapter.toJson(writer, value.isFollowed)
        writer.name("brand_discount")
        nullableStringAdapter.toJson(writer, value.brandDiscount)
        writer.name("buy_now_url")
        nullableStringAdapter.toJson(writer, value.buyNowUrl)
        writer.name("cover_image")
        nullableStringAdapter.toJson(writer, value.coverPicUrl)
        writer.name("profile_pic_url")
        nullableStringAdapter.toJson(writer, value.proPicUrl)
        writer.name("brand_deal")
        nullableStringAdapter.toJson(writer, value.brandDeal)
        writer.name("product_count")
        nullableStringAdapter.toJson(writer, value.productCount)
        writer.name("is_partnered")
        booleanAdapter.toJson(writer, value.isPartnered)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, value.handle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BrandSummary)"
}
