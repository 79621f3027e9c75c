/*
 * Converts a collection JSON object to and from CollectionImage with Moshi. fromJson reads the
 * five known keys through a shared nullable String adapter or a List-of-SubCat adapter, skips any
 * other key, and clears one mask bit for each key it finds. If every key appeared, it calls the
 * constructor directly; otherwise it calls the cached defaults constructor with the mask. toJson
 * writes the five keys back in option order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CollectionImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CollectionImage>() {

    /**
     * The index of each name here is what selectName returns, and it must match the mask bit
     * cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("collection_id",
            "cat_name",
            "handle",
            "subcategory",
            "collection_title")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "collectionId")

    /**
     * Builds the parameterized type List<SubCat> so that Moshi supplies an adapter that reads each
     * array element as SubCat; a JSON null gives null, not an empty list.
     */
    private val nullableListOfSubCatAdapter: JsonAdapter<List<SubCat>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SubCat::class.java),
            emptySet(), "subcategory")

    /**
     * Holds the defaults constructor once it has been looked up, so later reads skip the
     * reflection; volatile so other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<CollectionImage>? = null

    override fun fromJson(reader: JsonReader): CollectionImage? {
        reader.beginObject()
        // Begins at -1; each key found clears bit 1, 2, 4, 8 or 16 in option order, even when its
        // value is JSON null.
        var mask0 = -1
        var collectionId: String? = null
        var catName: String? = null
        var handle: String? = null
        var subcategory: List<SubCat>? = null
        var collectionTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    collectionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    catName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    subcategory = nullableListOfSubCatAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    collectionTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the five low bits cleared, meaning all five keys were present. If
        // only handle is missing, bit 2 stays set and mask0 is 0xffffffe4, so the reflective
        // branch runs.
        if (mask0 == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CollectionImage(
                collectionId = collectionId,
                catName = catName,
                handle = handle,
                subcategory = subcategory,
                collectionTitle = collectionTitle
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CollectionImage> = this.constructorRef ?:
            CollectionImage::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The lookup's parameter types, including the raw List class, the Int mask and the
            // marker, must match the data class's defaults constructor exactly, or
            // getDeclaredConstructor throws NoSuchMethodException; set mask bits select each
            // declared default.
            return localConstructor.newInstance(
                    collectionId,
                    catName,
                    handle,
                    subcategory,
                    collectionTitle,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every key even when its property is null, leaving it to the writer's serializeNulls
     * setting whether null pairs are emitted.
     */
    override fun toJson(writer: JsonWriter, value: CollectionImage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("collection_id")
        nullableStringAdapter.toJson(writer, value?.collectionId)
        writer.name("cat_name")
        nullableStringAdapter.toJson(writer, value?.catName)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, value?.handle)
        writer.name("subcategory")
        nullableListOfSubCatAdapter.toJson(writer, value?.subcategory)
        writer.name("collection_title")
        nullableStringAdapter.toJson(writer, value?.collectionTitle)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CollectionImage").append(')')
    }
}
