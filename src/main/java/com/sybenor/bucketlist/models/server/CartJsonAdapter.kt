/*
 * Reads and writes Cart objects as JSON with eight named keys, using one nested adapter per
 * property type, all fetched from Moshi once at construction. fromJson collects the values into
 * locals and records in a bit mask which keys appeared. If all eight were seen, it calls the
 * normal constructor. Otherwise it calls Kotlin's synthetic defaults constructor, found by
 * reflection and cached, so that absent properties take their declared defaults. toJson always
 * writes all eight keys in the same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CartJsonAdapter(moshi: Moshi) : JsonAdapter<Cart>() {

    /**
     * Index i in this list is both the branch number in fromJson and the bit 1 shl i cleared in
     * mask0, so reordering names means changing the masks too.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("free_delivery_offer_msg", "wishlist_product_count", "cart_product_count", "is_free_delivery", "product_list", "price_details", "coupon_details", "coins_details")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(), "freeDeliveryOfferMsg")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
            Boolean::class.javaObjectType, emptySet(), "isFreeDelivery")

    private val nullableListOfProductListAdapter: JsonAdapter<List<ProductList>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductList::class.java), emptySet(), "productList")

    private val nullablePriceDetailsAdapter: JsonAdapter<PriceDetails?> = moshi.adapter(
            PriceDetails::class.java, emptySet(), "priceDetails")

    private val nullableCouponDetailsAdapter: JsonAdapter<CouponDetails?> = moshi.adapter(
            CouponDetails::class.java, emptySet(), "couponDetails")

    private val nullableCoinsDetailsAdapter: JsonAdapter<CoinsDetails?> = moshi.adapter(
            CoinsDetails::class.java, emptySet(), "coinsDetails")

    @Volatile
    private var constructorRef: Constructor<Cart>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Cart)"

    override fun fromJson(reader: JsonReader): Cart {
        reader.beginObject()

        var freeDeliveryOfferMsg: String? = null
        var wishlistProductCount: String? = null
        var cartProductCount: String? = null
        var isFreeDelivery: Boolean? = null
        var productList: List<ProductList>? = null
        var priceDetails: PriceDetails? = null
        var couponDetails: CouponDetails? = null
        var coinsDetails: CoinsDetails? = null
        // A set bit marks a property that was absent and keeps its default value.
        var mask0 = -1

        // Unknown keys are skipped. A repeated key overwrites the earlier value and clears the
        // same bit again.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    freeDeliveryOfferMsg = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // kept as null and does not fall back to the default.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    wishlistProductCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    cartProductCount = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    isFreeDelivery = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    productList = nullableListOfProductListAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    priceDetails = nullablePriceDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    couponDetails = nullableCouponDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    coinsDetails = nullableCoinsDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
            }
        }
        reader.endObject()

        // Clearing bits 0 to 7 from -1 leaves -1 and 255.inv(), which is -256, meaning every key
        // was present. If only "is_free_delivery" is absent, bit 3 stays set, giving -248. The
        // reflective path then takes that branch so isFreeDelivery gets its default false rather
        // than the local null.
        return if (mask0 == -256) {
            Cart(freeDeliveryOfferMsg, wishlistProductCount, cartProductCount,
                    isFreeDelivery, productList, priceDetails, couponDetails, coinsDetails)
        } else {
            // The parameter list is the eight property types followed by the int mask and the
            // constructor marker, matching the constructor Kotlin generates for a class with
            // default arguments.
            val constructorLocal = constructorRef ?: Cart::class.java
            .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, List::class.java, PriceDetails::class.java,
                    CouponDetails::class.java, CoinsDetails::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorRef = it }

            // The mask tells that constructor which arguments to replace with defaults, and null
            // is passed for the marker parameter.
            constructorLocal.newInstance(freeDeliveryOfferMsg, wishlistProductCount, cartProductCount,
                    isFreeDelivery, productList, priceDetails, couponDetails, coinsDetails, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Cart?) {
        // A null Cart throws instead of producing JSON null; nullSafe must wrap this adapter for
        // nullable values.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // Keys are written whether or not their values are null, each through the same adapter
        // used for reading.
        writer.beginObject()
        writer.name("free_delivery_offer_msg")
        nullableStringAdapter.toJson(writer, value.freeDeliveryOfferMsg)
        writer.name("wishlist_product_count")
        nullableStringAdapter.toJson(writer, value.wishlistProductCount)
        writer.name("cart_product_count")
        nullableStringAdapter.toJson(writer, value.cartProductCount)
        writer.name("is_free_delivery")
        nullableBooleanAdapter.toJson(writer, value.isFreeDelivery)
        writer.name("product_list")
        nullableListOfProductListAdapter.toJson(writer, value.productList)
        writer.name("price_details")
        nullablePriceDetailsAdapter.toJson(writer, value.priceDetails)
        writer.name("coupon_details")
        nullableCouponDetailsAdapter.toJson(writer, value.couponDetails)
        writer.name("coins_details")
        nullableCoinsDetailsAdapter.toJson(writer, value.coinsDetails)
        writer.endObject()
    }
}
