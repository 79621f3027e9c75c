/*
 * Converts search JSON with optional user, brand and product arrays to and from SearchAll using
 * Moshi. Each array goes to its own list adapter, and every key read clears one bit in mask0, so
 * an explicit null and an absent key stay distinguishable. After the object ends, a fully cleared
 * mask picks the plain constructor; otherwise the cached reflective defaults constructor receives
 * the mask. Writing names all three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchAllJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchAll>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user", "brand", "product")

    private val nullableListOfServerUserAdapter: JsonAdapter<List<ServerUser>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ServerUser::class.java), emptySet(), "user")

    private val nullableListOfBrandSummaryAdapter: JsonAdapter<List<BrandSummary>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, BrandSummary::class.java), emptySet(), "brand")

    private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(), "product")

    /**
     * Looked up on the first read that lacks any of the three keys, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<SearchAll>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("SearchAll").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchAll {
        var user: List<ServerUser>? = null
        var brand: List<BrandSummary>? = null
        var product: List<Product>? = null
        // All 32 bits start set; bits 0, 1 and 2 stand for user, brand and product, matching their
        // constructor parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted and stored, yet it still counts as supplied because
                    // the mask bit is cleared next.
                    user = nullableListOfServerUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    brand = nullableListOfBrandSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    product = nullableListOfProductAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, reached only when all three keys
        // appeared; for example, only user and product give 0xfffffffa and take the else branch.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, let's just use a the constructor directly
            return SearchAll(
                    user = user,
                    brand = brand,
                    product = product
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SearchAll> = this.constructorRef ?:
            SearchAll::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments whose bits are still set are null placeholders, replaced by each
            // parameter's default; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    user,
                    brand,
                    product,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchAll?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableListOfServerUserAdapter.toJson(writer, value_.user)
        writer.name("brand")
        nullableListOfBrandSummaryAdapter.toJson(writer, value_.brand)
        writer.name("product")
        nullableListOfProductAdapter.toJson(writer, value_.product)
        writer.endObject()
    }
}
