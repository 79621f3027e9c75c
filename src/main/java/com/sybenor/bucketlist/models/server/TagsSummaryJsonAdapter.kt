/*
 * Converts TagsSummary objects to and from a JSON object with sixteen keys. fromJson walks the
 * object once and dispatches each key, by its index in options, to the matching adapter. It clears
 * one mask bit per key read. At the end it calls the public constructor when every key was
 * present. Otherwise it passes the mask to Kotlin's default-arguments constructor, looked up by
 * reflection and cached in constructorRef, so absent keys take their declared defaults. toJson
 * writes all sixteen keys in the same order as options.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TagsSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagsSummary>() {
    /**
     * Each index here is the number selectName returns and the mask bit that branch clears. That
     * bit must match the property's position in the TagsSummary constructor, which this list
     * mirrors, so a reorder must change the branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("tag_id", "tag_name","discount","tag_type"
            ,"is_show_post","tag_img_url","product_url",
            "coupon_code","category_id","buy_now_url","subcategory_id","subcategory",
            "category","x","y","handle")

    /**
     * One string adapter serves all eleven string properties, handle included.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tagId")

    /**
     * Looked up with the boxed Boolean class, so a JSON null comes back as null and is stored in
     * isShowPost.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isShowPost")

    private val nullableSubcategoryAdapter: JsonAdapter<Subcategory?> =
        moshi.adapter(Subcategory::class.java, emptySet(), "subCategory")

    private val nullableCategoryAdapter: JsonAdapter<Category?> =
        moshi.adapter(Category::class.java, emptySet(), "category")

    /**
     * x and y are non-null Doubles, so fromJson treats a null from this adapter as an error
     * instead of storing it.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "x")

    /**
     * Caches the reflective constructor lookup. Concurrent first calls may each perform it and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<TagsSummary>? = null

    override fun fromJson(reader: JsonReader): TagsSummary {
        // A set bit means the property was absent. Example: an object with only tag_id and x
        // clears bits 0 and 13, leaving -8194, so the other fourteen properties take their
        // defaults.
        var localVariableMask = -1
        reader.beginObject()
        var tagId: String? = null
        var tagName: String? = null
        var discount: String? = null
        var tagType: String? = null
        // Starts null even though the property defaults to false. When is_show_post is absent, its
        // bit stays set and the constructor substitutes false. An explicit JSON null clears the
        // bit and yields null.
        var isShowPost: Boolean? = null
        var tagImageUrl: String? = null
        var productUrl: String? = null
        var couponCode: String? = null
        var categoryId: String? = null
        var buyNowUrl: String? = null
        var subCategoryId: String? = null
        var subCategory: Subcategory? = null
        var category: Category? = null
        // These starting values reach the constructor only when the key is absent. Then the bit
        // stays set and the declared default is used instead.
        var x: Double? = 0.0
        var y: Double? = 0.0
        var handle: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values. A repeated known key overwrites
                    // the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    tagId = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (0)).inv()
                }
                1 -> {
                    tagName = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (1)).inv()
                }
                2 -> {
                    discount = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (2)).inv()
                }
                3 -> {
                    tagType = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (3)).inv()
                }
                4 -> {
                    isShowPost = nullableBooleanAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (4)).inv()
                }
                5 -> {
                    tagImageUrl = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (5)).inv()
                }
                6 -> {
                    productUrl = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (6)).inv()
                }
                7 -> {
                    couponCode = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (7)).inv()
                }
                8 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (8)).inv()
                }
                9 -> {
                    buyNowUrl = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (9)).inv()
                }
                10 -> {
                    subCategoryId = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (10)).inv()
                }
                11 -> {
                    subCategory = nullableSubcategoryAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (11)).inv()
                }
                12 -> {
                    category = nullableCategoryAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (12)).inv()
                }
                13 -> {
                    x = doubleAdapter.fromJson(reader)
                    // A JSON null for x fails the whole read with an exception naming the property
                    // and the reader's path, because x cannot hold null. The same holds for y
                    // below.
                    if (x == null) {
                        throw Util.unexpectedNull("x", "x", reader)
                    }
                    localVariableMask = localVariableMask and (1 shl (13)).inv()
                }
                14 -> {
                    y = doubleAdapter.fromJson(reader)
                    if (y == null) {
                        throw Util.unexpectedNull("y", "y", reader)
                    }
                    localVariableMask = localVariableMask and (1 shl (14)).inv()
                }
                15 -> {
                    handle = nullableStringAdapter.fromJson(reader)
                    localVariableMask = localVariableMask and (1 shl (15)).inv()
                }
            }
        }
        reader.endObject()
        // All sixteen properties were present in the JSON
        if (localVariableMask == -65536) {
            // -65536 is -1 with the low sixteen bits cleared, meaning every key appeared. The !!
            // on x and y cannot fail here, because both were read and nulls were rejected.
            return TagsSummary(
                tagId = tagId, tagName = tagName, discount = discount, tagType = tagType,
                isShowPost = isShowPost, tagImageUrl = tagImageUrl,
                productUrl = productUrl, couponCode = couponCode,
                categoryId = categoryId, buyNowUrl = buyNowUrl,
                subcategoryId = subCategoryId, subCategory = subCategory,
                category = category, x = x!!, y = y!!, handle = handle)
        }
        // Missing properties take their defaults through the synthetic default-args constructor
        val localVariableConstructorRef = this.constructorRef
            ?: TagsSummary::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Subcategory::class.java,
                Category::class.java,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                this.constructorRef = it
            }
        // Arguments follow constructor order, then the mask and a null marker. Reflection unboxes
        // x and y for the primitive double parameters.
        return localVariableConstructorRef.newInstance(
            tagId,
            tagName,
            discount,
            tagType,
            isShowPost,
            tagImageUrl,
            productUrl,
            couponCode,
            categoryId,
            buyNowUrl,
            subCategoryId,
            subCategory,
            category,
            x,
            y,
            handle,
            localVariableMask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: TagsSummary?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Unlike fromJson, which accepts missing keys, this always writes all sixteen keys. So a
        // round trip turns absent keys into explicit defaults, for example is_show_post becomes
        // false.
        writer.beginObject()
        writer.name("tag_id")
        nullableStringAdapter.toJson(writer, value.tagId)
        writer.name("tag_name")
        nullableStringAdapter.toJson(writer, value.tagName)
        writer.name("discount")
        nullableStringAdapter.toJson(writer, value.discount)
        writer.name("tag_type")
        nullableStringAdapter.toJson(writer, value.tagType)
        writer.name("is_show_post")
        nullableBooleanAdapter.toJson(writer, value.isShowPost)
        writer.name("tag_img_url")
        nullableStringAdapter.toJson(writer, value.tagImageUrl)
        writer.name("product_url")
        nullableStringAdapter.toJson(writer, value.productUrl)
        writer.name("coupon_code")
        nullableStringAdapter.toJson(writer, value.couponCode)
        writer.name("category_id")
        nullableStringAdapter.toJson(writer, value.categoryId)
        writer.name("buy_now_url")
        nullableStringAdapter.toJson(writer, value.buyNowUrl)
        writer.name("subcategory_id")
        nullableStringAdapter.toJson(writer, value.subcategoryId)
        writer.name("subcategory")
        nullableSubcategoryAdapter.toJson(writer, value.subCategory)
        writer.name("category")
        nullableCategoryAdapter.toJson(writer, value.category)
        writer.name("x")
        // x and y are written as numbers even when they hold the 0.0 default.
        doubleAdapter.toJson(writer, value.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value.y)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, value.handle)
        writer.endObject()
    }

    /**
     * The 48 only sizes the builder's initial capacity.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TagsSummary").append(')')
    }
}
