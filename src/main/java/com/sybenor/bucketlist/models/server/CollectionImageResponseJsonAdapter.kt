/*
 * Converts the response envelope JSON to and from CollectionImageResponse, where result and code
 * are both required. fromJson hands result to Moshi's CollectionImage adapter and code to the
 * String adapter, and skips unknown keys. A key present with JSON null throws at once, and a key
 * that is absent throws after the object closes. With no optional properties there is no mask and
 * no defaults constructor, so the constructor is called directly.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CollectionImageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CollectionImageResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("result",
            "code")

    private val collectionImageAdapter: JsonAdapter<CollectionImage?> = moshi.adapter(CollectionImage::class.java,
            emptySet(), "collectionImage")

    /**
     * Moshi's String adapter accepts null, so the non-null rule for code is enforced by the checks
     * in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "code")

    override fun fromJson(reader: JsonReader): CollectionImageResponse? {
        reader.beginObject()
        var collectionImage: CollectionImage? = null
        var code: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    collectionImage = collectionImageAdapter.fromJson(reader)
                    // An explicit null for result fails here with unexpectedNull, which names both
                    // the property and its JSON key.
                    if (collectionImage == null) {
                        throw Util.unexpectedNull("collectionImage", "result", reader)
                    }
                }

                1 -> {
                    code = stringAdapter.fromJson(reader)
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localCollectionImage0 = collectionImage
        // Absence is checked only after endObject, so this error comes after the whole object has
        // been consumed; copying to locals lets Kotlin smart-cast them to non-null.
        if (localCollectionImage0 == null) {
            throw Util.missingProperty("collectionImage", "result", reader)
        }
        val localCode0 = code
        if (localCode0 == null) {
            throw Util.missingProperty("code", "code", reader)
        }
        return CollectionImageResponse(
            collectionImage = localCollectionImage0,
            code = localCode0
        )
    }

    override fun toJson(writer: JsonWriter, value: CollectionImageResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        collectionImageAdapter.toJson(writer, value?.collectionImage)
        writer.name("code")
        stringAdapter.toJson(writer, value?.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("CollectionImageResponse").append(')')
    }
}
