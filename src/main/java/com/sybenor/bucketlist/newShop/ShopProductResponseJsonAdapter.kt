/*
 * Reads and writes a server response object with Moshi, mapping the JSON key "result" to the data
 * property and "error" to error. fromJson reads the object once, skips unknown keys and records in
 * a bit mask whether "error" appeared. It then builds the result either through the primary
 * constructor or through a reflected Kotlin defaults constructor that it caches. toJson writes
 * "result" and then "error".
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ShopProductResponse JSON Adapter
 * Parses ShopProductResponse from server with field name mapping
 */
class ShopProductResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ShopProductResponse>() {
    
    /**
     * Index order matters: selectName returns 0 for "result" and 1 for "error", and the when
     * branches in fromJson depend on that.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")
    private val dataAdapter: JsonAdapter<ShopProduct> = moshi.adapter(ShopProduct::class.java, emptySet(), "data")
    private val errorAdapter: JsonAdapter<com.sybenor.bucketlist.models.server.Error> = moshi.adapter(com.sybenor.bucketlist.models.server.Error::class.java, emptySet(), "error")
    
    /**
     * Cached reflective constructor, volatile so a lookup made by one thread is seen by others; a
     * race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ShopProductResponse>? = null
    
    override fun toString(): String = "GeneratedJsonAdapter(ShopProductResponse)"
    
    override fun fromJson(reader: JsonReader): ShopProductResponse {
        reader.beginObject()
        var data: ShopProduct? = null
        var error: com.sybenor.bucketlist.models.server.Error? = null
        // All bits set means every parameter with a default is treated as absent; a cleared bit
        // marks a parameter the JSON supplied.
        var mask = -1
        
        while (reader.hasNext()) {
            val selection = reader.selectName(options)
            when (selection) {
                0 -> {
                    // Map "result" field to data
                    val fetchedData = dataAdapter.fromJson(reader)
                    // A JSON null for "result" fails here, while a missing "result" fails later
                    // with missingProperty.
                    data = fetchedData ?: throw Util.unexpectedNull("data_", "result", reader)
                }
                1 -> {
                    // Map "error" field to error
                    error = errorAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt() // Reset bit 1
                }
                -1 -> {
                    // Skip unknown names
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        // Example: with "error" present, -1 and 0xFFFFFFFD gives 0xFFFFFFFD, so this branch runs;
        // without "error", mask stays -1 and the defaults constructor is used.
        if (mask == 0xFFFFFFFD.toInt()) {
            // The error field was present, so no default value is needed
            return ShopProductResponse(
                data = data ?: throw Util.missingProperty("data_", "result", reader),
                error = error
            )
        } else {
            val localConstructor: Constructor<ShopProductResponse>? = this.constructorRef
            val finalConstructor = localConstructor ?: ShopProductResponse::class.java.getDeclaredConstructor(
                ShopProduct::class.java,
                com.sybenor.bucketlist.models.server.Error::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            
            val args = arrayOfNulls<Any>(4)
            args[0] = data ?: throw Util.missingProperty("data_", "result", reader)
            args[1] = error
            // The mask tells the synthetic constructor which parameters take their declared
            // defaults, and the trailing null fills the marker slot.
            args[2] = mask
            args[3] = null
            return finalConstructor.newInstance(*args)
        }
    }
    
    /**
     * Requires a non-null value; the keys are written in the order result, then error.
     */
    override fun toJson(writer: JsonWriter, value_: ShopProductResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        dataAdapter.toJson(writer, value_.data)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
