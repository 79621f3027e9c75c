/*
 * Converts Collection objects to and from JSON objects with the keys collection_id, filter_id and
 * handle, each read and written as a nullable string. fromJson records which keys appeared in a
 * bit mask. When all three appeared it calls the constructor directly. Otherwise it calls Kotlin's
 * default-arguments constructor through reflection so that absent properties take their declared
 * defaults.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CollectionJsonAdapter(moshi: Moshi) : JsonAdapter<Collection>() {
    /**
     * selectName returns this list's index, 0 to 2, for a known key and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("collection_id", "filter_id", "handle")
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "collectionId")

    @Volatile
    private var constructorRef: Constructor<Collection>? = null

    override fun fromJson(reader: JsonReader): Collection {
        var collectionId: String? = null
        var filterId: String? = null
        var handle: String? = null
        // All bits start set, and each key seen clears its own bit: 1 for collection_id, 2 for
        // filter_id, 4 for handle. A repeated key clears the same bit again and its later value
        // wins.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted here and still counts as present in the
                    // mask.
                    collectionId = this.stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    filterId = this.stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    handle = this.stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its three low bits cleared, meaning every key appeared. If only handle
        // arrived, the mask is -1 and not 4, which is -5, and the reflective branch runs.
        return if (mask == -8) {
            Collection(
                collectionId = collectionId,
                filterId = filterId,
                handle = handle
            )
        } else {
            val localConstructor = this.constructorRef ?: Collection::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Each bit still set in mask makes the constructor use the default for that parameter;
            // the trailing null fills the marker parameter.
            localConstructor.newInstance(collectionId, filterId, handle, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Collection?) {
        // A null Collection is rejected here rather than written as JSON null.
        val nonNullValue: Collection = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("collection_id")
        this.stringAdapter.toJson(writer, nonNullValue.collectionId)
        writer.name("filter_id")
        this.stringAdapter.toJson(writer, nonNullValue.filterId)
        writer.name("handle")
        this.stringAdapter.toJson(writer, nonNullValue.handle)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Collection)"
    }
}
