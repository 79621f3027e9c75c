/*
 * Converts order JSON objects to OrderDR instances and back with Moshi. fromJson walks the object
 * key by key and matches each known key to its index in options. It hands each value to a delegate
 * adapter built once in the constructor, and records in mask which optional keys were seen. When
 * every optional key appeared it calls OrderDR's constructor directly. Otherwise it calls Kotlin's
 * default-argument constructor through reflection, cached in constructorRef, so absent keys take
 * the class's declared defaults, and toJson writes every property back under the same keys.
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

class OrderDRJsonAdapter(moshi: Moshi) : JsonAdapter<OrderDR>() {
    /**
     * A key's position here is also its when branch, the mask bit it clears and its constructor
     * argument position, so inserting or reordering a key means renumbering all three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "orders",
            "address",
            "coupon_details",
            "order_date",
            "order_id",
            "order_status",
            "total_product_count",
            "total_paid",
            "shipping_type",
            "delivery_charge",
            "delivery_date",
            "total_price",
            "payment_status",
            "discount_price",
            "total_amount",
            "is_free_delivery",
            "is_cod_verified"
    )

    /**
     * Delegate adapters are resolved from moshi once per adapter instance; the last argument is
     * only the property name Moshi puts in lookup error messages.
     */
    private val listOfProductAdapter: JsonAdapter<List<Product>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    Product::class.java),
                    emptySet(),
                    "ordersList")

    private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
            emptySet(), "address")

    private val nullableCouponDetailsAdapter: JsonAdapter<CouponDetails?> =
            moshi.adapter(CouponDetails::class.java,
                    emptySet(),
                    "couponDetails")

    /**
     * One String? adapter reads and writes all twelve string properties; the "date" label only
     * affects error text.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "date")

    /**
     * A non-null Boolean adapter, so a JSON null under is_free_delivery is rejected in fromJson
     * rather than replaced by a default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isFreeDelivery")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "isCodVerified")

    @Volatile
    private var constructorRef: Constructor<OrderDR>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): OrderDR {
        reader.beginObject()
        // All 32 bits start set, and each optional key that is read clears its own bit (bit i for
        // options index i, 1 to 16), while bit 0 for orders is never touched; a body with only
        // orders and address ends at -1 and -3 = -3.
        var mask = -1
        var ordersList: List<Product>? = null
        var address: Address? = null
        var couponDetails: CouponDetails? = null
        var date: String? = null
        var orderId: String? = null
        var orderStatus: String? = null
        var totalProductCount: String? = null
        var totalPaid: String? = null
        var shippingType: String? = null
        var deliveryCharge: String? = null
        var deliveryDate: String? = null
        var totalPrice: String? = null
        var paymentStatus: String? = null
        var discountPrice: String? = null
        var totalAmount: String? = null
        // Starts as false, not null, but index 15 rejects a JSON null, so the value handed to a
        // constructor is never null.
        var isFreeDelivery: Boolean? = false
        var isCodVerified: Int? = null
        // Keys may arrive in any order; a repeated key overwrites the earlier value and its mask
        // bit stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gave -1 for a key not in options, so the name and its whole
                    // value, nested objects included, are dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ordersList = listOfProductAdapter.fromJson(reader)
                    // orders has no mask bit: a JSON null fails here, while a missing key is
                    // caught only after the loop.
                    if (ordersList == null) {
                        throw Util.unexpectedNull("ordersList", "orders", reader)
                    }
                }
                1 -> {
                    address = nullableAddressAdapter.fromJson(reader)
                    // and -3 clears bit 1 (value 2), and each later branch clears bit i with
                    // -(2^i)-1; the bit is cleared even for a JSON null, so an explicit null
                    // stores null instead of the declared default.
                    mask = (mask and -3)
                }
                2 -> {
                    couponDetails = nullableCouponDetailsAdapter.fromJson(reader)
                    mask = (mask and -5)
                }
                3 -> {
                    date = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -9)
                }
                4 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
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
                    totalPaid = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -129)
                }
                8 -> {
                    shippingType = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -257)
                }
                9 -> {
                    deliveryCharge = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -513)
                }
                10 -> {
                    deliveryDate = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -1025)
                }
                11 -> {
                    totalPrice = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -2049)
                }
                12 -> {
                    paymentStatus = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -4097)
                }
                13 -> {
                    discountPrice = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -8193)
                }
                14 -> {
                    totalAmount = nullableStringAdapter.fromJson(reader)
                    mask = (mask and -16385)
                }
                15 -> {
                    isFreeDelivery = booleanAdapter.fromJson(reader)
                    if (isFreeDelivery == null) {
                        throw Util.unexpectedNull("isFreeDelivery", "is_free_delivery", reader)
                    }
                    mask = (mask and -32769)
                }
                16 -> {
                    isCodVerified = nullableIntAdapter.fromJson(reader)
                    mask = (mask and -65537)
                }
            }
        }
        // -131071 is -1 with bits 1 through 16 (0x1FFFE) cleared, which means every optional key
        // was read; bit 0 stays set either way.
        reader.endObject()
        // Every optional field was present, so the primary constructor can be used directly
        return if (mask == -131071) {
            // orders can still be null here, because it clears no bit and a body lacking the
            // orders key still passes the mask test.
            if (ordersList == null) {
                throw Util.missingProperty("ordersList", "orders", reader)
            } else {
                OrderDR(
                        ordersList.toMutableList(),
                        address, couponDetails, date, orderId, orderStatus, totalProductCount,
                        totalPaid, shippingType, deliveryCharge, deliveryDate, totalPrice,
                        paymentStatus, discountPrice, totalAmount, isFreeDelivery!!,
                        isCodVerified)
            }
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Kotlin's synthetic default-argument constructor takes the seventeen property
                // types, then an int mask and the marker class. The primitive or boxed choices
                // must match OrderDR's parameters exactly, or getDeclaredConstructor throws
                // NoSuchMethodException.
                localConstructor = OrderDR::class.java
                        .getDeclaredConstructor(
                                List::class.java,
                                Address::class.java,
                                CouponDetails::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                Boolean::class.javaPrimitiveType,
                                Int::class.javaObjectType,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER
                        )
                        .also { this.constructorRef = it }
            }
            // Each parameter whose mask bit is still set gets OrderDR's declared default, and the
            // trailing null fills the marker slot; a missing orders key throws while the arguments
            // are evaluated, before any instance exists.
            val result: OrderDR = localConstructor!!.newInstance(
                    ordersList ?: throw Util.missingProperty("ordersList", "orders", reader),
                    address,
                    couponDetails,
                    date,
                    orderId,
                    orderStatus,
                    totalProductCount,
                    totalPaid,
                    shippingType,
                    deliveryCharge,
                    deliveryDate,
                    totalPrice,
                    paymentStatus,
                    discountPrice,
                    totalAmount,
                    isFreeDelivery,
                    isCodVerified,
                    mask, null)
            result
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, dr: OrderDR?) {
        // The adapter itself refuses null; wrapping it with nullSafe() writes JSON null instead.
        if (dr == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties go out in options order; null values reach the writer as nulls, and the
        // writer's serializeNulls setting decides whether those keys appear.
        writer.beginObject()
        writer.name("orders")
        listOfProductAdapter.toJson(writer, dr.ordersList)
        writer.name("address")
        nullableAddressAdapter.toJson(writer, dr.address)
        writer.name("coupon_details")
        nullableCouponDetailsAdapter.toJson(writer, dr.couponDetails)
        writer.name("order_date")
        nullableStringAdapter.toJson(writer, dr.date)
        writer.name("order_id")
        nullableStringAdapter.toJson(writer, dr.orderId)
        writer.name("order_status")
        nullableStringAdapter.toJson(writer, dr.orderStatus)
        writer.name("total_product_count")
        nullableStringAdapter.toJson(writer, dr.totalProductCount)
        writer.name("total_paid")
        nullableStringAdapter.toJson(writer, dr.totalPaid)
        writer.name("shipping_type")
        nullableStringAdapter.toJson(writer, dr.shippingType)
        writer.name("delivery_charge")
        nullableStringAdapter.toJson(writer, dr.deliveryCharge)
        writer.name("delivery_date")
        nullableStringAdapter.toJson(writer, dr.deliveryDate)
        writer.name("total_price")
        nullableStringAdapter.toJson(writer, dr.totalPrice)
        writer.name("payment_status")
        nullableStringAdapter.toJson(writer, dr.paymentStatus)
        writer.name("discount_price")
        nullableStringAdapter.toJson(writer, dr.discountPrice)
        writer.name("total_amount")
        nullableStringAdapter.toJson(writer, dr.totalAmount)
        writer.name("is_free_delivery")
        booleanAdapter.toJson(writer, dr.isFreeDelivery)
        writer.name("is_cod_verified")
        nullableIntAdapter.toJson(writer, dr.isCodVerified)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OrderDR)"
}
