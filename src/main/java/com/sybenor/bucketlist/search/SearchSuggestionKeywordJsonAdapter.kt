/*
 * Converts a SearchSuggestionKeyword to and from a JSON object with the keys search and product,
 * read through a string-list adapter and a Product-list adapter from the supplied Moshi. fromJson
 * clears one mask bit for each key it sees and uses the plain constructor only when both keys
 * appeared. Otherwise it calls a cached defaults constructor, so missing properties keep their
 * defaults, which here are null. toJson always writes both keys.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.models.server.Product
import java.lang.reflect.Constructor

class SearchSuggestionKeywordJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchSuggestionKeyword>() {
    @Volatile
    private var cachedConstructor: Constructor<SearchSuggestionKeyword>? = null

    /**
     * search maps to index 0 and product to index 1 in the when of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("search", "product")

    private val searchKeywordsAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(),
        "searchKeywords"
    )

    private val productListAdapter: JsonAdapter<List<Product>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            Product::class.java
        ),
        emptySet(),
        "productList"
    )

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SearchSuggestionKeyword").append(')')
    }

    override fun fromJson(reader: JsonReader): SearchSuggestionKeyword {
        var searchKeywords: List<String>? = null
        var productList: List<Product>? = null

        // For example, {"product": []} clears only bit 1, leaving 0xfffffffd, which differs from
        // 0xfffffffc, so searchKeywords falls back to its null default through the reflective
        // constructor.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    searchKeywords = searchKeywordsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    productList = productListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unrecognised keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both bits cleared gives 0xfffffffc, the only mask value that takes the direct
        // constructor.
        return if (mask0 == 0xfffffffc.toInt()) {
            SearchSuggestionKeyword(
                searchKeywords = searchKeywords,
                productList = productList
            )
        } else {
            // The parameter list matches Kotlin's defaults constructor for two properties: both
            // lists, the mask as an Int and a marker passed as null.
            val localConstructor: Constructor<SearchSuggestionKeyword> = this.cachedConstructor
                ?: SearchSuggestionKeyword::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also { this.cachedConstructor = it }

            localConstructor.newInstance(
                searchKeywords,
                productList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchSuggestionKeyword?) {
        // Throws on a null object; wrap the adapter with nullSafe() to write JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("search")
        searchKeywordsAdapter.toJson(writer, value_.searchKeywords)
        writer.name("product")
        productListAdapter.toJson(writer, value_.productList)
        writer.endObject()
    }
}
