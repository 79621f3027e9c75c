/*
 * Converts ShopProduct to and from JSON with Moshi, using one nested adapter per field type.
 * fromJson walks the object's keys, sends each known key to its adapter and records in a bit mask
 * which keys were seen. The mask then chooses between the primary constructor and Kotlin's
 * default-argument constructor, which is found by reflection once and cached. toJson writes the
 * eight keys back in a fixed order.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.Product
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class ShopProductJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ShopProduct>() {
    /**
     * The key order fixes the indices that selectName returns, from products at 0 to
     * total_products at 7, and these match the when branches and the mask bits 1 shl index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("products", "collection",
        "pagination", "collection_title", "filter", "in_stock", "out_stock", "total_products")

    /**
     * The generic List<Product> needs a parameterized Type so Moshi picks a list adapter with
     * Product elements. The last argument is the property name Moshi uses in error messages.
     */
    private val productListAdapter: JsonAdapter<List<Product>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(), "productList")
    private val collectionAdapter: JsonAdapter<Collection?> = moshi.adapter(Collection::class.java, emptySet(), "collection")
    private val paginationAdapter: JsonAdapter<Pagination?> = moshi.adapter(Pagination::class.java, emptySet(), "pagination")
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val filterAdapter: JsonAdapter<NewShopFilter?> = moshi.adapter(NewShopFilter::class.java, emptySet(), "filter")
    /**
     * Boxed types from javaObjectType let the value be null. This adapter also reads and writes
     * out_stock.
     */
    private val inStockAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "in_stock")
    private val totalProductsAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "totalProducts")
    override fun toString(): String {
        return "GeneratedJsonAdapter(ShopProduct)"
    }

    override fun fromJson(reader: JsonReader): ShopProduct {
        var productList: List<Product>? = null
        var collection: Collection? = null
        var pagination: Pagination? = null
        var title: String? = null
        var filter: NewShopFilter? = null
        var inStock: Boolean? = null
        var outStock: Boolean? = null
        var totalProducts: Int? = null
        reader.beginObject()
        // Every bit starts set, and each key found clears bit 1 shl index, so a bit still set in
        // the low eight marks a key that never appeared.
        var mask0 = -1
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    productList = productListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    collection = collectionAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    pagination = paginationAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    title = titleAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    filter = filterAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    inStock = inStockAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    // out_stock reuses the Boolean adapter but clears its own bit, 64.
                    outStock = inStockAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    totalProducts = totalProductsAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()
        // -256 is -1 with the low eight bits cleared, meaning all eight keys appeared, so the
        // plain constructor takes the values directly. For example, a body holding only products
        // and pagination leaves mask0 = -1 and ~1 and ~4 = -6, which takes the other branch.
        if (mask0 == -256) {
            return ShopProduct(productList, collection, pagination, title, filter, inStock, outStock, totalProducts)
        } else {
            // Kotlin's synthetic default-argument constructor takes the eight values, an int mask
            // and a marker. It is looked up on first use and then reused from constructorRef.
            val localConstructor: Constructor<ShopProduct> = this.constructorRef ?: ShopProduct::class.java.getDeclaredConstructor(List::class.java, Collection::class.java, Pagination::class.java, String::class.java, NewShopFilter::class.java, java.lang.Boolean::class.java, java.lang.Boolean::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Each set bit makes its parameter take the declared default. With mask0 = -6,
            // collection, title, filter, both stock flags and totalProducts fall back to null,
            // while the parsed products and pagination are kept.
            return localConstructor.newInstance(
                    productList,
                    collection,
                    pagination,
                    title,
                    filter,
                    inStock,
                    outStock,
                    totalProducts,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ShopProduct?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written on every call, in the same order as options, using the same
        // per-field adapters as reading.
        writer.beginObject()
        writer.name("products")
        productListAdapter.toJson(writer, value.productList)
        writer.name("collection")
        collectionAdapter.toJson(writer, value.collection)
        writer.name("pagination")
        paginationAdapter.toJson(writer, value.pagination)
        writer.name("collection_title")
        titleAdapter.toJson(writer, value.title)
        writer.name("filter")
        filterAdapter.toJson(writer, value.filter)
        writer.name("in_stock")
        inStockAdapter.toJson(writer, value.in_stock)
        writer.name("out_stock")
        inStockAdapter.toJson(writer, value.out_stock)
        writer.name("total_products")
        totalProductsAdapter.toJson(writer, value.totalProducts)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ShopProduct>? = null
}
