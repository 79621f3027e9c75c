/*
 * Converts ProductDetailResponse to and from JSON with Moshi. The nested "result" and "error"
 * objects are handed to the adapters Moshi supplies for Product and for the error type. fromJson
 * tracks which of the two keys appeared in a two-bit mask. When both appeared it calls the plain
 * constructor; otherwise it calls the reflective defaults constructor, which is cached after its
 * first lookup. toJson writes both keys in the same order it reads them.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION", "HasPlatformType")
class ProductDetailResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductDetailResponse>() {

    /**
     * Index 0 is "result", which fills data, and index 1 is "error". The when branches in fromJson
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    private val nullableProductAdapter: JsonAdapter<Product?> = moshi.adapter(
        com.sybenor.bucketlist.models.server.Product::class.java,
        emptySet(),
        "data"
    )

    private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(), "error")

    @Volatile
    private var constructorRef: Constructor<ProductDetailResponse>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ProductDetailResponse? {
        var data: Product? = null
        var error: Error? = null
        // All bits start set. Bit 0 is cleared for result and bit 1 for error, so a set bit marks
        // a missing key whose default should be used.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = nullableProductAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    error = nullableErrorAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC means both bits were cleared. If only "error" arrives, mask is 0xFFFFFFFD
        // with bit 0 still set, so the constructor below gives data its default.
        return if (mask == 0xFFFFFFFC.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ProductDetailResponse(data, error)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ProductDetailResponse> =
                this.constructorRef ?: ProductDetailResponse::class.java.getDeclaredConstructor(
                    Product::class.java, Error::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it}

            // The arguments are the two values, the mask and null for the marker parameter. These
            // match the parameter types looked up just above.
            localConstructor.newInstance(data, error, mask, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, response: ProductDetailResponse?) {
        // Null is rejected instead of being written; wrapping the adapter with nullSafe handles
        // null values.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Each nested value goes through its own adapter, so how a null product or error is
        // written is left to those adapters and the writer.
        writer.beginObject()
        writer.name("result")
        nullableProductAdapter.toJson(writer, response.data)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, response.error)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProductDetailResponse)"
    }
}
