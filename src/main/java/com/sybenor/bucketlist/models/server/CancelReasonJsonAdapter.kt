/*
 * Reads and writes CancelReason as JSON. id and reason are required: a JSON null throws at once,
 * and a missing key throws after the object ends. Only isSelected has a default, so only its bit
 * in the mask matters. When it is absent, a cached reflected defaults constructor supplies false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CancelReasonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CancelReason>() {
    /**
     * Lazily built key table whose indices 0 to 2 drive the when branches.
     */
    private val options: JsonReader.Options by
    lazy(LazyThreadSafetyMode.PUBLICATION) {
        JsonReader.Options.of(
            "id",
            "reason",
            "isSelected"
        )
    }

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        kotlin.collections.emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        kotlin.collections.emptySet(), "isSelected")
    @Volatile
    private var constructorRef: Constructor<CancelReason>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CancelReason").append(')')
    }

    override fun fromJson(reader: JsonReader): CancelReason {
        // If the key is absent, this value is still passed, but the set mask bit makes the
        // constructor use its own default instead.
        var isSelected: Boolean? = false
        reader.beginObject()
        var localMask = -1
        var id: String? = null
        var reason: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // Rejects an explicit JSON null. id clears no mask bit because it has no
                    // default.
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    reason = stringAdapter.fromJson(reader)
                    reason ?: throw Util.unexpectedNull("reason", "reason", reader)
                }
                2 -> {
                    isSelected = booleanAdapter.fromJson(reader)
                    isSelected ?: throw Util.unexpectedNull("isSelected", "isSelected", reader)
                    // isSelected is the third parameter, so it owns bit 4.
                    localMask = localMask and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFB is -1 with bit 4 cleared, meaning isSelected was read, so the !! sees the
        // value the key branch already checked for null. For example, {"id":"1","reason":"late"}
        // keeps the mask at -1 and goes to the else branch.
        return if (localMask == 0xFFFFFFFB.toInt()) {
            CancelReason(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
                isSelected = isSelected!!
            )
        } else {
            val localConstructor = this.constructorRef ?: run {
                // Parameter types mirror the class: two Strings and a primitive boolean, then the
                // Int mask and the marker.
                CancelReason::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { this.constructorRef = it }
            }
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                reason ?: throw Util.missingProperty("reason", "reason", reader),
                isSelected,
                localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CancelReason?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("reason")
        stringAdapter.toJson(writer, value.reason)
        writer.name("isSelected")
        booleanAdapter.toJson(writer, value.isSelected)
        writer.endObject()
    }
}
