/*
 * Converts Urls to and from JSON for Moshi, matching keys by their position in a fixed name table.
 * Reading walks the object once, fills locals and clears one mask bit for each optional key it
 * sees. If every optional key appeared, it calls the plain constructor. Otherwise it calls a
 * cached reflective defaults constructor, so absent keys take their declared defaults. Writing
 * emits all eleven keys in table order, and the table order, branch indices, bit numbers and
 * reflective signature must all stay in step with the Urls constructor.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UrlsJsonAdapter(moshi: Moshi) : JsonAdapter<Urls>() {

    /**
     * selectName returns the index in this list, so entry 0 is image_url_web and entry 10 is
     * handle; reordering the list shifts every branch below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("image_url_web", "image_url_mob", "image_text",
            "image_discription", "collection_url", "type", "id", "filter_id",
            "deeplink_url", "template_id", "handle")

    /**
     * Both required fields share this adapter; a JSON null still comes back as null, and fromJson
     * turns that into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "imageUrlWeb")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "imageText")

    @Volatile
    private var constructorRef: Constructor<Urls>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Urls)"

    override fun fromJson(reader: JsonReader): Urls {
        reader.beginObject()
        // A cleared bit marks an optional parameter that was present in the JSON
        var mask0 = -1
        var imageUrlWeb: String? = null
        var imageUrlMob: String? = null
        var imageText: String? = null
        var imageDiscription: String? = null
        var collectionUrl: String? = null
        var type: String? = null
        var id: String? = null
        var filterId: String? = null
        var deeplinkUrl: String? = null
        var templateId: String? = null
        var handle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra server fields do not fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    imageUrlWeb = stringAdapter.fromJson(reader)
                    // An explicit null for a required field fails here; a missing required key is
                    // caught only after the object ends.
                    if (imageUrlWeb == null) {
                        throw Util.unexpectedNull("imageUrlWeb", "image_url_web", reader)
                    }
                }
                1 -> {
                    imageUrlMob = stringAdapter.fromJson(reader)
                    if (imageUrlMob == null) {
                        throw Util.unexpectedNull("imageUrlMob", "image_url_mob", reader)
                    }
                }
                2 -> {
                    imageText = nullableStringAdapter.fromJson(reader)
                    // Bit n matches option index n, and only bits 2 to 10 are used; a repeated key
                    // keeps its last value, and its bit stays cleared.
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    imageDiscription = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    collectionUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    filterId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    deeplinkUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    templateId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    handle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // -2045 is -1 with bits 2 through 10 cleared (-1 - 2044), which means all nine optional
        // keys appeared, even if as null; bits 0 and 1 are never touched.
        if (mask0 == -2045) {
            if (imageUrlWeb == null) {
                throw Util.missingProperty("imageUrlWeb", "image_url_web", reader)
            }
            if (imageUrlMob == null) {
                throw Util.missingProperty("imageUrlMob", "image_url_mob", reader)
            }

            return Urls(imageUrlWeb, imageUrlMob, imageText, imageDiscription, collectionUrl, type,
                    id, filterId, deeplinkUrl, templateId, handle)
        }

        // Some optional fields were absent: use the synthetic defaults constructor
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // The signature is eleven String parameters, an int mask and the marker type; it must
            // match Urls exactly, or getDeclaredConstructor throws.
            localConstructor = Urls::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        if (imageUrlWeb == null) {
            throw Util.missingProperty("imageUrlWeb", "image_url_web", reader)
        }
        if (imageUrlMob == null) {
            throw Util.missingProperty("imageUrlMob", "image_url_mob", reader)
        }
        // Set bits in mask0 choose which arguments take their defaults: with only handle missing,
        // bit 10 stays set, mask0 is -1021 and handle becomes null. The trailing null fills the
        // marker slot.
        return localConstructor!!.newInstance(imageUrlWeb, imageUrlMob, imageText, imageDiscription,
                collectionUrl, type, id, filterId, deeplinkUrl, templateId, handle, mask0,
                null)
    }

    /**
     * Writes every key in table order, sending the required ones through the non-null adapter and
     * the rest through the nullable one.
     */
    override fun toJson(writer: JsonWriter, urls: Urls?) {
        // A null instance is refused; wrapping the adapter with nullSafe() is how null gets
        // written.
        if (urls == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_url_web")
        stringAdapter.toJson(writer, urls.imageUrlWeb)
        writer.name("image_url_mob")
        stringAdapter.toJson(writer, urls.imageUrlMob)
        writer.name("image_text")
        nullableStringAdapter.toJson(writer, urls.imageText)
        writer.name("image_discription")
        nullableStringAdapter.toJson(writer, urls.imageDiscription)
        writer.name("collection_url")
        nullableStringAdapter.toJson(writer, urls.collectionUrl)
        writer.name("type")
        nullableStringAdapter.toJson(writer, urls.type)
        writer.name("id")
        nullableStringAdapter.toJson(writer, urls.id)
        writer.name("filter_id")
        nullableStringAdapter.toJson(writer, urls.filterId)
        writer.name("deeplink_url")
        nullableStringAdapter.toJson(writer, urls.deeplinkUrl)
        writer.name("template_id")
        nullableStringAdapter.toJson(writer, urls.templateId)
        writer.name("handle")
        nullableStringAdapter.toJson(writer, urls.handle)
        writer.endObject()
    }
}
