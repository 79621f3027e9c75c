/*
 * Reads and writes OrderDetailResponse JSON with Moshi. fromJson matches each key by its options
 * index to a delegate adapter and tracks in mask which optional keys appeared. It then builds the
 * object either through the primary constructor or through the cached default-argument
 * constructor. Every optional parameter defaults to null, so both routes give null for absent
 * keys, and toJson writes all ten keys in options order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class OrderDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDetailResponse>() {
    /**
     * A key's position here is also its branch index, its mask bit and its constructor argument
     * position, so the three must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "products",
            "address",
            "order_date",
            "order_id",
            "v_order_id",
            "order_status",
            "total_product_count",
            "total_amount",
            "brand_name",
            "is_cod_verified"
    )

    private val listOfProductAdapter: JsonAdapter<List<Product>> = moshi.adapter(
            Types.newParameterizedType(List::class.java,
            Product::class.java),
            emptySet(), "orders")

    private val nullableAddressAdapter: JsonAdapter<Address?> =
            moshi.adapter(Address::class.java, emptySet(), "address")

    /**
     * Shared by all seven string properties; "date" only labels error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "date")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "isCodVerified")

    /**
     * Set on the first fromJson call that lacks some optional key and reused afterwards; volatile
     * so other threads see the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OrderDetailResponse>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OrderDetailResponse {
        reader.beginObject()
        // Bits 1 to 9 track the optional keys; reading only products and order_date gives -1 and
        // -5 = -5, which is not -1023, so the reflective route is taken.
        var mask = -1
        var orders: List<Product>? = null
        var address: Address? = null
        var date: String? = null
        var orderId: String? = null
        var vOrderId: String? = null
        var orderStatus: String? = null
        var totalProductCount: String? = null
        var totalAmount: String? = null
        var brandName: String? = null
        var isCodVerified: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside options are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    orders = listOfProductAdapter.fromJson(reader)
                    // A JSON null for products fails at once; an absent products key is caught
                    // only after the loop.
                    if (orders == null) {
                        throw Util.unexpectedNull("orders", "products", reader)
                    }
                }
                1 -> {
                    address = nullableAddressAdapter.fromJson(reader)
                    // and -3 clears bit 1, and each later branch clears bit i with -(2^i)-1; an
                    // explicit JSON null still clears the bit.
                    mask = (mask and -3)
                }
                2 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -5)
                }
                3 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -9)
                }
                4 -> {
                    vOrderId = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -17)
                }
                5 -> {
                    orderStatus = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -33)
                }
                6 -> {
                    totalProductCount = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -65)
                }
                7 -> {
                    totalAmount = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -129)
                }
                8 -> {
                    brandName = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -257)
                }
                9 -> {
                    isCodVerified = nullableIntAdapter.fromJson(reader)
                    mask = (mask and -513)
                }
            }
        }
        // -1023 is -1 with bits 1 to 9 (0x3FE) cleared; bit 0 for orders is never cleared, so
        // orders needs its own null check below.
        reader.endObject()
        // Every optional field was present, so the primary constructor can be used directly
        return if (mask == -1023) {
            if (orders == null) {
                throw Util.missingProperty("orders", "products", reader)
            } else {
                OrderDetailResponse(
                        orders, address, date, orderId, vOrderId, orderStatus, totalProductCount,
                        totalAmount, brandName, isCodVerified)
            }
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Ten property types, then the int mask and the marker class, as in Kotlin's
                // synthetic default-argument constructor; isCodVerified must stay boxed Int to
                // match Int?.
                localConstructor = OrderDetailResponse::class.java
                        .getDeclaredConstructor(
                                List::class.java,
                                Address::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                Int::class.javaObjectType,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                        .also { this.constructorRef = it }
            }
            // Parameters whose mask bit is still set take their declared default, null here; the
            // final null fills the marker slot.
            val result: OrderDetailResponse = localConstructor!!.newInstance(
                    orders ?: throw Util.missingProperty("orders",
                    "products",
                    reader),
                    address,
                    date,
                    orderId,
                    vOrderId,
                    orderStatus,
                    totalProductCount,
                    totalAmount,
                    brandName,
                    isCodVerified,
                    mask, null)
            result
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, response: OrderDetailResponse?) {
        // The adapter itself refuses null; nullSafe() is the way to write a JSON null.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are handed to the writer, whose serializeNulls setting decides whether
        // their keys are written.
        writer.beginObject()
        writer.name("products")
        listOfProductAdapter.toJson(writer, response.orders)
        writer.name("address")
        nullableAddressAdapter.toJson(writer, response.address)
        writer.name("order_date")
        nullableStringAdapter.toJson(writer, response.date)
        writer.name("order_id")
        nullableStringAdapter.toJson(writer, response.orderId)
        writer.name("v_order_id")
        nullableStringAdapter.toJson(writer, response.vOrderId)
        writer.name("order_status")
        nullableStringAdapter.toJson(writer, response.orderStatus)
        writer.name("total_product_count")
        nullableStringAdapter.toJson(writer, response.totalProductCount)
        writer.name("total_amount")
        nullableStringAdapter.toJson(writer, response.totalAmount)
        writer.name("brand_name")
        nullableStringAdapter.toJson(writer, response.brandName)
        writer.name("is_cod_verified")
        nullableIntAdapter.toJson(writer, response.isCodVerified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderDetailResponse)"
}
