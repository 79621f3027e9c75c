/*
 * Converts a SearchSuggestion to and from a JSON object with the keys topSearch, topBrands,
 * topProducts and topUser, handing each list to its own list adapter taken from the Moshi instance
 * at construction. fromJson records which keys it saw in a bit mask. When all four keys were
 * present it builds the object through the plain constructor; otherwise it uses a defaults
 * constructor found by reflection and cached for later calls. toJson writes the four keys in a
 * fixed order.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.BrandSummary
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ServerUser
import java.lang.reflect.Constructor

class SearchSuggestionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchSuggestion>() {
    /**
     * Filled on the first decode that misses a key and reused after that; concurrent first calls
     * may each look it up and store an equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<SearchSuggestion>? = null

    /**
     * The index order here is what the when branches in fromJson rely on: topSearch is 0,
     * topBrands 1, topProducts 2 and topUser 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topSearch", "topBrands", "topProducts", "topUser")

    /**
     * The last argument only names the property in Moshi's error messages; the JSON key itself
     * comes from options.
     */
    private val topSearchAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(),
        "topSearch"
    )

    private val topBrandsAdapter: JsonAdapter<List<BrandSummary>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            BrandSummary::class.java
        ),
        emptySet(),
        "topBrandList"
    )

    private val topProductsAdapter: JsonAdapter<List<Product>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            Product::class.java
        ),
        emptySet(),
        "topProductList"
    )

    private val topUserAdapter: JsonAdapter<List<ServerUser>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            ServerUser::class.java
        ),
        emptySet(),
        "topUserList"
    )

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SearchSuggestion").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchSuggestion {
        var topSearch: List<String>? = null
        var topBrands: List<BrandSummary>? = null
        var topProducts: List<Product>? = null
        var topUser: List<ServerUser>? = null

        // Bit i starts set and is cleared when key i is read, even if its value is null; any bit
        // still set tells the defaults constructor to use that parameter's default value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    topSearch = topSearchAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    topBrands = topBrandsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    topProducts = topProductsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    topUser = topUserAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed along with their whole value, so the loop stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only topSearch and topUser leaves the mask at 0xfffffff6 with
        // bits 1 and 2 still set, so the else branch runs and topBrandList and topProductList get
        // their default values instead of the null locals.
        return if (mask0 == 0xfffffff0.toInt()) {
            SearchSuggestion(
                topSearch = topSearch,
                topBrandList = topBrands,
                topProductList = topProducts,
                topUserList = topUser
            )
        } else {
            // Looks up the constructor Kotlin adds for default arguments, which takes the four
            // lists, the mask as an Int and a marker parameter that is passed as null below.
            val localConstructor: Constructor<SearchSuggestion> = this.cachedConstructor
                ?: SearchSuggestion::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { this.cachedConstructor = it }

            localConstructor.newInstance(
                topSearch,
                topBrands,
                topProducts,
                topUser,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchSuggestion?) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written as JSON null; callers who
            // want JSON null wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written even for null fields, and the list adapter then writes a null value;
        // whether that pair appears in the output follows the writer's serializeNulls setting.
        writer.name("topSearch")
        topSearchAdapter.toJson(writer, value_.topSearch)
        writer.name("topBrands")
        topBrandsAdapter.toJson(writer, value_.topBrandList)
        writer.name("topProducts")
        topProductsAdapter.toJson(writer, value_.topProductList)
        writer.name("topUser")
        topUserAdapter.toJson(writer, value_.topUserList)
        writer.endObject()
    }
}
