/*
 * Reads and writes BuyingDetails as JSON through one shared nullable string adapter. fromJson
 * clears a bit in a mask for each known key it meets. It then builds the object with the plain
 * constructor when all three keys came, or with a cached reflected defaults constructor otherwise.
 * toJson writes the three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BuyingDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuyingDetails>() {
    /**
     * Built on first use; PUBLICATION lets racing threads each build it, but only one value is
     * kept.
     */
    private val options: JsonReader.Options by
    lazy(LazyThreadSafetyMode.PUBLICATION) {
        JsonReader.Options.of(
            "delivery",
            "delivery_msg",
            "delivery_img")
    }

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "delivery")

    @Volatile
    private var constructorRef: Constructor<BuyingDetails>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BuyingDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): BuyingDetails {
        var delivery_msg: String? = null
        var delivery_img: String? = null

      reader.beginObject()
        var delivery: String? = null
        var localMask = -1
        while (reader.hasNext()) {
        when (reader.selectName(options)) {
            0 -> {
                delivery = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null still counts as present: the value stays null and the bit
                // is cleared all the same.
                localMask = localMask and 1.inv()
            }
            1 -> {
                delivery_msg = nullableStringAdapter.fromJson(reader)
                localMask = localMask and 2.inv()
            }
            2 -> {
                delivery_img = nullableStringAdapter.fromJson(reader)
                localMask = localMask and 4.inv()
            }

        -1 -> {
            // selectName leaves an unknown name unconsumed, so it must be skipped before its value
            // or the reader falls out of step.
            reader.skipName()
            reader.skipValue()
        }
    }
}
reader.endObject()
// 0xFFFFFFF8 is -1 with bits 1, 2 and 4 cleared, so every key was seen. For example,
// {"delivery":"x"} leaves 0xFFFFFFFE and takes the else branch.
return if (localMask == 0xFFFFFFF8.toInt()) {
    BuyingDetails(
        delivery = delivery,
        delivery_msg = delivery_msg,
        delivery_img = delivery_img
    )
} else {
    // Looked up once and cached. Its trailing Int mask marks, by each set bit, which parameters
    // take their Kotlin defaults.
    val localConstructor = this.constructorRef ?: run {
        BuyingDetails::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
            .also { this.constructorRef = it }
    }
    localConstructor.newInstance(
        delivery,
        delivery_msg,
        delivery_img,
        localMask,
        null
    )
}
}

override fun toJson(writer: JsonWriter, value: BuyingDetails?) {
    if (value == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("delivery")
    nullableStringAdapter.toJson(writer, value.delivery)
    writer.name("delivery_msg")
    nullableStringAdapter.toJson(writer, value.delivery_msg)
    writer.name("delivery_img")
    nullableStringAdapter.toJson(writer, value.delivery_img)
    writer.endObject()
}
}
