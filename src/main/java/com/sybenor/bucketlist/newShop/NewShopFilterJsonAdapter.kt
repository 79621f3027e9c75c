/*
 * Converts NewShopFilter to and from a JSON object with Moshi, passing each of the five keys to a
 * field adapter built once from the Moshi instance. fromJson accepts keys in any order and records
 * which ones appeared in a bit mask. It then calls the plain constructor, or, if any key was
 * absent, a reflectively found constructor that applies the declared defaults. toJson writes all
 * five keys in a fixed order.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewShopFilterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewShopFilter>() {

    /**
     * The indexes follow this order, from 0 for filter_by to 4 for total_products, and must match
     * the branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filter_by",
        "gender", "sort_by", "filter_at", "total_products")

    /**
     * Types.newParameterizedType builds List<FilterDetails>, so Moshi resolves an adapter for the
     * element type rather than for a raw List.
     */
    private val filterDetailsListAdapter: com.squareup.moshi.JsonAdapter<List<FilterDetails>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FilterDetails::class.java),
            setOf(), "filterDetailsList")

    private val genderListAdapter: com.squareup.moshi.JsonAdapter<List<TagDetails>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TagDetails::class.java),
            setOf(), "genderList")

    private val sortByAdapter: com.squareup.moshi.JsonAdapter<SortBy?> =
        moshi.adapter(SortBy::class.java,
            setOf(), "sortBy")

    private val filterAtAdapter: com.squareup.moshi.JsonAdapter<List<FilterAt>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FilterAt::class.java),
            setOf(), "filterAt")

    private val totalProductsAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            setOf(), "totalProducts")

    /**
     * Caches the defaults-aware constructor after its first reflective lookup. Concurrent first
     * calls may each look it up and store an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<NewShopFilter>? = null

    override fun fromJson(reader: JsonReader): NewShopFilter {
        var filterDetailsList: List<FilterDetails>? = null
        var genderList: List<TagDetails>? = null
        var sortBy: SortBy? = null
        var filterAt: List<FilterAt>? = null
        var totalProducts: String? = null
        // Starts with every bit set. Each key that is read clears its own bit, so a bit still set
        // afterwards marks a parameter that takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key given with an explicit null still clears its bit and passes null. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    filterDetailsList = filterDetailsListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    genderList = genderListAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    sortBy = sortByAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    filterAt = filterAtAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    totalProducts = totalProductsAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all five keys present, bits worth 31 are cleared from -1, giving -32. With only
        // gender and sort_by the mask is -7, so filter_by, filter_at and total_products default.
        return if (mask0 == -32) {
            //all parameters are provided, we can just invoke the constructor
            NewShopFilter(filterDetailsList, genderList, sortBy, filterAt, totalProducts)
        } else {
            //some are defaulted, used the reflected constructor and provide a mask
            val localConstructor: Constructor<NewShopFilter> = this.constructorRef ?:
            NewShopFilter::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                SortBy::class.java,
                List::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it}
            // The trailing Int is the mask, and the final null fills the marker slot of Kotlin's
            // synthetic default-arguments constructor.
            localConstructor.newInstance(
                filterDetailsList,
                genderList,
                sortBy,
                filterAt,
                totalProducts,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: NewShopFilter?) {
        val value_ = value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        // Each key is written even when its value is null. Whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("filter_by")
        filterDetailsListAdapter.toJson(writer, value_.filterDetailsList)
        writer.name("gender")
        genderListAdapter.toJson(writer, value_.genderList)
        writer.name("sort_by")
        sortByAdapter.toJson(writer, value_.sortBy)
        writer.name("filter_at")
        filterAtAdapter.toJson(writer, value_.filterAt)
        writer.name("total_products")
        totalProductsAdapter.toJson(writer, value_.totalProducts)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NewShopFilter)"

}
