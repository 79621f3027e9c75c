/*
 * Converts ProductSummary objects to and from JSON objects with Moshi, mapping snake_case keys
 * such as "product_id" and "discount_price" onto the class's properties. fromJson reads the keys
 * in any order into locals and records in a bit mask which of them appeared. It then builds the
 * object through a reflected constructor that takes that mask, so absent keys fall back to the
 * class's default values. toJson writes the eight keys in one fixed order. The constructor lookup
 * is cached in a volatile field and reused across calls.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductSummaryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductSummary>() {

    /**
     * The order of these names fixes the indexes returned by selectName, so reordering them
     * requires matching changes to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "discount", "price", "product_id", "product_name", "active_flag", "product_url", "product_image", "discount_price")

    /**
     * Shared by all seven string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "discount")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "activeFlag")

    /**
     * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
     * only repeat the lookup and store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ProductSummary>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProductSummary)"

    override fun fromJson(reader: JsonReader): ProductSummary? {
        var discount: String? = null
        var price: String? = null
        var productId: String? = null
        var productName: String? = null
        var activeFlag: Int? = null
        var productUrl: String? = null
        var productImageUrl: String? = null
        var discountPrice: String? = null
        // Bit i starts set to mean key i was absent, and reading key i clears it. Example: JSON
        // holding only "price" and "active_flag" clears bits 1 and 4, leaving 0xFFFFFFED, so the
        // other six properties get their defaults.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the null replaces the default
                    // instead of triggering it.
                    discount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    productName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    activeFlag = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    productUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    productImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    discountPrice = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values instead of causing an
                    // error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reads the volatile field once into a local.
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // The parameter list is the eight properties followed by an int mask and a marker
            // type; if ProductSummary's parameters change, this lookup throws
            // NoSuchMethodException.
            constructorRef = ProductSummary::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructorRef
        }
        // The mask selects which arguments are replaced by defaults, and null is passed for the
        // marker parameter.
        return constructorRef!!.newInstance(
            discount,
            price,
            productId,
            productName,
            activeFlag,
            productUrl,
            productImageUrl,
            discountPrice,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductSummary?) {
        // Null cannot be written here; callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key names must match those in options so that output read back by fromJson maps to
        // the same properties.
        writer.beginObject()
        writer.name("discount")
        nullableStringAdapter.toJson(writer, value.discount)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("product_id")
        nullableStringAdapter.toJson(writer, value.productId)
        writer.name("product_name")
        nullableStringAdapter.toJson(writer, value.productName)
        writer.name("active_flag")
        nullableIntAdapter.toJson(writer, value.activeFlag)
        writer.name("product_url")
        nullableStringAdapter.toJson(writer, value.productUrl)
        writer.name("product_image")
        nullableStringAdapter.toJson(writer, value.productImageUrl)
        writer.name("discount_price")
        nullableStringAdapter.toJson(writer, value.discountPrice)
        writer.endObject()
    }
}
