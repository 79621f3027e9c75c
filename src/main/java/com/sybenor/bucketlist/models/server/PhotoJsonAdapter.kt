/*
 * Reads and writes Photo as a JSON object with fifteen keys, most of them snake_case, mapped to
 * its properties. fromJson matches each key against a fixed options list, decodes the value with a
 * String, Int, List<String> or List<TagsSummary> adapter, and clears the matching bit of a mask.
 * When all fifteen keys appeared it calls the plain constructor. Otherwise it passes the mask to
 * Kotlin's default-arguments constructor, loaded once by reflection and cached, so missing keys
 * fall back to the null defaults. toJson writes every property back under the same keys in the
 * same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("PrivatePropertyName")
class PhotoJsonAdapter(moshi: Moshi) :
    JsonAdapter<Photo>() {

    /**
     * Index order here drives the when branches and the mask bits in fromJson, so index 14
     * (tagDetails) is bit 14, value 16384; adding or moving a key means updating both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "photo_id", "glocation", "lat", "lng", "thumbnail",
        "photo_type", "s3_path", "key", "width", "height",
        "duration", "colors", "rotation", "photo_path", "tagDetails"
    )

    /**
     * One adapter serves all nine String properties; the name given here is used only in Moshi's
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "photoId")

    /**
     * Shared by photo_type, width, height, duration and rotation; boxed Int accepts null, while a
     * fractional or out-of-range number makes Moshi throw JsonDataException.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "photoType")

    /**
     * The parameterized type lets Moshi decode each element of colors as a String rather than a
     * raw list entry.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "colors"
        )

    /**
     * Moshi resolves the TagsSummary element adapter from its own registry, so nested objects
     * decode through whatever adapter TagsSummary has.
     */
    private val nullableListOfTagsSummaryAdapter: JsonAdapter<List<TagsSummary>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, TagsSummary::class.java),
            emptySet(),
            "tagDetails"
        )

    @Volatile
    private var constructorRef: Constructor<Photo>? = null

    override fun fromJson(reader: JsonReader): Photo {
        reader.beginObject()

        // All bits start set; each key read clears its bit even when the value is JSON null, so
        // set bits mean the key was absent.
        var mask = -1
        var photoId: String? = null
        var gLocation: String? = null
        var latitude: String? = null
        var longitude: String? = null
        var thumbnail: String? = null
        var photoType: Int? = null
        var s3Path: String? = null
        var key: String? = null
        var width: Int? = null
        var height: Int? = null
        var duration: Int? = null
        var colors: List<String>? = null
        var rotation: Int? = null
        var photoPath: String? = null
        var tagDetails: List<TagsSummary>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A duplicate key overwrites the earlier value, and clearing an already
                    // cleared bit changes nothing.
                    photoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv() // Unset bit 0
                }
                1 -> {
                    gLocation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv() // Unset bit 1
                }
                2 -> {
                    latitude = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv() // Unset bit 2
                }
                3 -> {
                    longitude = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv() // Unset bit 3
                }
                4 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv() // Unset bit 4
                }
                5 -> {
                    photoType = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv() // Unset bit 5
                }
                6 -> {
                    s3Path = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv() // Unset bit 6
                }
                7 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv() // Unset bit 7
                }
                8 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask = mask and 256.inv() // Unset bit 8
                }
                9 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 512.inv() // Unset bit 9
                }
                10 -> {
                    duration = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1024.inv() // Unset bit 10
                }
                11 -> {
                    colors = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv() // Unset bit 11
                }
                12 -> {
                    rotation = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4096.inv() // Unset bit 12
                }
                13 -> {
                    photoPath = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8192.inv() // Unset bit 13
                }
                14 -> {
                    // Bit 14 is the highest one used; the comparison below checks exactly bits 0
                    // to 14.
                    tagDetails = nullableListOfTagsSummaryAdapter.fromJson(reader)
                    mask = mask and 16384.inv() // Unset bit 14
                }
                -1 -> {
                    // Unknown keys are skipped together with their full value, so extra server
                    // fields do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject throws if the reader is not at the closing brace, so a malformed object fails
        // here before any Photo is built.
        reader.endObject()

        // If all 15 fields are present, their low 15 bits are all cleared
        if (mask == 0.inv() shl 15) {
            // Only when bits 0 to 14 are all clear does mask equal -1 shl 15, which is -32768, and
            // the plain constructor needs no defaults.
            return Photo(
                photoId = photoId,
                gLocation = gLocation,
                latitude = latitude,
                longitude = longitude,
                thumbnail = thumbnail,
                photoType = photoType,
                s3Path = s3Path,
                key = key,
                width = width,
                height = height,
                duration = duration,
                colors = colors,
                rotation = rotation,
                photoPath = photoPath,
                tagDetails = tagDetails
            )
        }

        // Lazy-load constructor
        val localConstructor = constructorRef ?: Photo::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            List::class.java, Int::class.javaObjectType, String::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // Example: a body that lacks only tagDetails leaves bit 14 set, so mask is -32768 + 16384
        // = -16384 and tagDetails takes its null default; the final null fills the marker
        // parameter.
        return localConstructor.newInstance(
            photoId,        // 1
            gLocation,      // 2
            latitude,       // 3
            longitude,      // 4
            thumbnail,      // 5
            photoType,      // 6
            s3Path,         // 7
            key,            // 8
            width,          // 9
            height,         // 10
            duration,       // 11
            colors,         // 12
            rotation,       // 13
            photoPath,      // 14
            tagDetails,     // 15
            mask,           // Mask
            null            // DefaultConstructorMarker
        )
    }

    override fun toJson(writer: JsonWriter, photo: Photo?) {
        // Null input is refused; wrap the adapter with nullSafe() to write a null Photo.
        if (photo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options list; null properties become JSON null
        // or are omitted, depending on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("photo_id")
        nullableStringAdapter.toJson(writer, photo.photoId)

        writer.name("glocation")
        nullableStringAdapter.toJson(writer, photo.gLocation)

        writer.name("lat")
        nullableStringAdapter.toJson(writer, photo.latitude)

        writer.name("lng")
        nullableStringAdapter.toJson(writer, photo.longitude)

        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, photo.thumbnail)

        writer.name("photo_type")
        nullableIntAdapter.toJson(writer, photo.photoType)

        writer.name("s3_path")
        nullableStringAdapter.toJson(writer, photo.s3Path)

        writer.name("key")
        nullableStringAdapter.toJson(writer, photo.key)

        writer.name("width")
        nullableIntAdapter.toJson(writer, photo.width)

        writer.name("height")
        nullableIntAdapter.toJson(writer, photo.height)

        writer.name("duration")
        nullableIntAdapter.toJson(writer, photo.duration)

        writer.name("colors")
        nullableListOfStringAdapter.toJson(writer, photo.colors)

        writer.name("rotation")
        nullableIntAdapter.toJson(writer, photo.rotation)

        writer.name("photo_path")
        nullableStringAdapter.toJson(writer, photo.photoPath)

        writer.name("tagDetails")
        // Each TagsSummary is written by the element adapter that Moshi resolved for that type.
        nullableListOfTagsSummaryAdapter.toJson(writer, photo.tagDetails)

        writer.endObject()
    }

    /**
     * Gives a label for the adapter in logs and debugging output.
     */
    override fun toString(): String = "GeneratedJsonAdapter(Photo)"
}
