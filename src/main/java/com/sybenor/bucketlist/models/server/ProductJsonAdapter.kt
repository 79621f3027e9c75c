/*
 * Converts Product objects to and from JSON objects with Moshi, mapping each snake_case key to one
 * Product constructor argument. fromJson reads keys in any order and matches each one through the
 * options table. It decodes every value with one of the delegate adapters built once in the
 * constructor, and records in two bit masks which arguments were supplied. When every key was
 * present it calls the Product constructor directly; otherwise it calls the Kotlin defaults
 * constructor, looked up by reflection and cached in constructorRef, so missing keys get Product's
 * default values. toJson emits the same 38 keys in table order, subject to the writer's null
 * handling.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Uses the Moshi instance only to resolve the delegate adapters while the adapter is being built;
 * apart from the cached constructor it keeps no state between calls.
 */
class ProductJsonAdapter(moshi: Moshi) : JsonAdapter<Product>() {

    @Volatile
    private var constructorRef: Constructor<Product>? = null

    /**
     * The position of each name in this table is the number its when branch in fromJson tests, so
     * index 0 is product_description and index 37 is wishlist_item_id. Inserting or reordering a
     * name here without renumbering those branches would send values into the wrong variables.
     * Some keys differ from the property they fill: ratings fills productRating, and product_image
     * fills productImageUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("product_description",
        "product_image_lists", "product_variants", "options", "ratings", "affiliate_name",
        "sybenor_discount_top", "sybenor_discount_bottom", "offer_banner", "video_count",
        "brand_details", "coins_details", "buying_details", "product_buynow_url",
        "discount_percentage", "variant_id", "is_wishlisted", "quantity", "current_quantity",
        "option1", "option2", "option3", "availability", "coupon_discount", "in_stock",
        "out_stock", "item_id", "discount", "price", "total_product_price",
        "total_mrp_product_price", "product_id", "product_name", "active_flag", "product_url",
        "product_image", "discount_price", "wishlist_item_id")

    /**
     * One String? adapter is shared by every nullable string property; the trailing name is only
     * the property label Moshi uses when it reports a failed adapter lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "productDescription")

    /**
     * The list adapters are requested with a parameterized List type, so Moshi decodes each
     * element with the adapter for that element class.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "productImageList")

    private val nullableListOfProductVariantsAdapter: JsonAdapter<List<ProductVariants>?> =
        moshi.adapter<List<ProductVariants>?>(Types.newParameterizedType(List::class.java,
            ProductVariants::class.java), emptySet(), "productVariants")

    private val nullableListOfOptionsAdapter: JsonAdapter<List<Options>?> =
        moshi.adapter<List<Options>?>(Types.newParameterizedType(List::class.java,
            Options::class.java), emptySet(), "options")

    /**
     * Int::class.javaObjectType asks for the boxed Integer adapter, which accepts JSON null; it
     * serves videoCount, quantity, currentQuantity and activeFlag.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "videoCount")

    private val nullableBrandSummaryAdapter: JsonAdapter<BrandSummary?> =
        moshi.adapter(BrandSummary::class.java, emptySet(), "brandDetails")

    private val nullableCoinsDetailsAdapter: JsonAdapter<CoinsDetails?> =
        moshi.adapter(CoinsDetails::class.java, emptySet(), "coinsDetails")

    private val nullableListOfBuyingDetailsAdapter: JsonAdapter<List<BuyingDetails>?> =
        moshi.adapter<List<BuyingDetails>?>(
            Types.newParameterizedType(List::class.java, BuyingDetails::class.java), emptySet(),
            "buyingDetails")

    /**
     * Boolean::class.javaPrimitiveType gives the non-null boolean adapter; only is_wishlisted is
     * read with it, so that is the one key whose JSON null is rejected.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isWishlisted")

    /**
     * Boxed Boolean adapter for availability, in_stock and out_stock, where a JSON null decodes to
     * a null property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "availability")

    override fun toString(): String = "GeneratedJsonAdapter(Product)"

    /**
     * Reads one JSON object into a Product. Each local starts out null, except isWishlisted, and
     * is overwritten when its key is met; a key that appears twice keeps its last value. The call
     * throws if the next token is not an object, if is_wishlisted is null, or if a delegate
     * adapter rejects a value.
     */
    override fun fromJson(reader: JsonReader): Product {
        var productDescription: String? = null
        var productImageList: List<String>? = null
        var productVariants: List<ProductVariants>? = null
        var options: List<Options>? = null
        var productRating: String? = null
        var affiliateName: String? = null
        var sybenorDiscountTop: String? = null
        var sybenorDiscountBottom: String? = null
        var offerBanner: String? = null
        var videoCount: Int? = null
        var brandDetails: BrandSummary? = null
        var coinsDetails: CoinsDetails? = null
        var buyingDetails: List<BuyingDetails>? = null
        var productBuyNowUrl: String? = null
        var discountPercentage: String? = null
        var variantId: String? = null
        // Starts as false rather than null, so the !! in the direct constructor call cannot fail.
        var isWishlisted: Boolean? = false
        var quantity: Int? = null
        var currentQuantity: Int? = null
        var option1: String? = null
        var option2: String? = null
        var option3: String? = null
        var availability: Boolean? = null
        var couponDiscount: String? = null
        var inStock: Boolean? = null
        var outStock: Boolean? = null
        var itemId: String? = null
        var discount: String? = null
        var price: String? = null
        var totalProductPrice: String? = null
        var totalMrpProductPrice: String? = null
        var productId: String? = null
        var productName: String? = null
        var activeFlag: Int? = null
        var productUrl: String? = null
        var productImageUrl: String? = null
        var discountPrice: String? = null
        var wishlistItemId: String? = null
        reader.beginObject()
        // Each bit stands for one Product constructor parameter: bit i of mask0 is parameter i (0
        // to 31), and bit i of mask1 is parameter 32 + i. All bits start set, meaning use the
        // default. Reading a key clears its bit even when the JSON value is null, so an explicit
        // null replaces the default while an absent key does not.
        var mask0 = -1
        var mask1 = -1
        // Keys may arrive in any order; the loop runs until the object's closing brace.
        while (reader.hasNext()) {
            // selectName compares the next name with the options table and returns its index, or
            // -1 for a name that is not in the table.
            when (reader.selectName(this.options)) {
                0 -> {
                    productDescription = this.nullableStringAdapter.fromJson(reader)
                    // 1.inv() has every bit set except bit 0, so this clears bit 0 and marks
                    // productDescription as supplied; each later branch clears the bit for its own
                    // parameter.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    productImageList = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    productVariants = this.nullableListOfProductVariantsAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    options = this.nullableListOfOptionsAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    productRating = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    affiliateName = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    sybenorDiscountTop = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }

                7 -> {
                    sybenorDiscountBottom = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }

                8 -> {
                    offerBanner = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }

                9 -> {
                    videoCount = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }

                10 -> {
                    brandDetails = this.nullableBrandSummaryAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }

                11 -> {
                    coinsDetails = this.nullableCoinsDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }

                12 -> {
                    buyingDetails = this.nullableListOfBuyingDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }

                13 -> {
                    productBuyNowUrl = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }

                14 -> {
                    discountPercentage = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }

                15 -> {
                    variantId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }

                16 -> {
                    // Unlike every other key, a JSON null here is not stored: the elvis throws a
                    // JsonDataException that names both the property and the JSON key.
                    isWishlisted = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isWishlisted", "is_wishlisted", reader)
                    mask0 = mask0 and 65536.inv()
                }

                17 -> {
                    quantity = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }

                18 -> {
                    currentQuantity = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }

                19 -> {
                    option1 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }

                20 -> {
                    option2 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }

                21 -> {
                    option3 = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2097152.inv()
                }

                22 -> {
                    availability = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4194304.inv()
                }

                23 -> {
                    couponDiscount = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8388608.inv()
                }

                24 -> {
                    inStock = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 16777216.inv()
                }

                25 -> {
                    outStock = this.nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 33554432.inv()
                }

                26 -> {
                    itemId = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 67108864.inv()
                }

                27 -> {
                    discount = this.nullableStringAdapter.fromJson(reader)
                    // Jumps from bit 26 to bit 29. Parameters 27 and 28 of the defaults
                    // constructor are two Boolean parameters with no JSON key, so their bits are
                    // never cleared and they always take Product's defaults.
                    mask0 = mask0 and 536870912.inv()
                }

                28 -> {
                    price = this.nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1073741824.inv()
                }

                29 -> {
                    totalProductPrice = this.nullableStringAdapter.fromJson(reader)
                    // Int.MIN_VALUE has only bit 31 set, the last bit of mask0; every parameter
                    // after this one is tracked in mask1.
                    mask0 = mask0 and Int.MIN_VALUE.inv()
                }

                30 -> {
                    totalMrpProductPrice = this.nullableStringAdapter.fromJson(reader)
                    // totalMrpProductPrice is parameter 32, so it clears bit 0 of mask1.
                    mask1 = mask1 and 1.inv()
                }

                31 -> {
                    productId = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 2.inv()
                }

                32 -> {
                    productName = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 4.inv()
                }

                33 -> {
                    activeFlag = this.nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 8.inv()
                }

                34 -> {
                    productUrl = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 16.inv()
                }

                35 -> {
                    productImageUrl = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 32.inv()
                }

                36 -> {
                    discountPrice = this.nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 64.inv()
                }

                37 -> {
                    wishlistItemId = this.nullableStringAdapter.fromJson(reader)
                    // Parameter 39 clears bit 7; bits 8 to 31 of mask1 stay set because no
                    // parameter uses them.
                    mask1 = mask1 and 128.inv()
                }

                -1 -> {
                    // For an unknown key, both the name and its whole value, including any nested
                    // object or array, are dropped so the reader stays lined up on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; the masks are compared only after the whole object has been
        // read.
        reader.endObject()
        // 402653184 is bits 27 and 28 alone (the two keyless parameters), and -256 is bits 8 to 31
        // alone, so this holds only when all 38 keys were read. For example, with price absent,
        // bit 30 also stays set: mask0 becomes 1476395008 and decoding goes through the defaults
        // constructor instead. The direct call leaves out the two keyless parameters, so they get
        // their defaults on both paths.
        return if (mask0 == 402653184 && mask1 == -256) {
            // All parameters with defaults are set, invoke the constructor directly
            Product(
                productDescription = productDescription,
                productImageList = productImageList,
                productVariants = productVariants,
                options = options,
                productRating = productRating,
                affiliateName = affiliateName,
                sybenorDiscountTop = sybenorDiscountTop,
                sybenorDiscountBottom = sybenorDiscountBottom,
                offerBanner = offerBanner,
                videoCount = videoCount,
                brandDetails = brandDetails,
                coinsDetails = coinsDetails,
                buyingDetails = buyingDetails,
                productBuyNowUrl = productBuyNowUrl,
                discountPercentage = discountPercentage,
                variantId = variantId,
                isWishlisted = isWishlisted!!,
                quantity = quantity,
                currentQuantity = currentQuantity,
                option1 = option1,
                option2 = option2,
                option3 = option3,
                availability = availability,
                couponDiscount = couponDiscount,
                inStock = inStock,
                outStock = outStock,
                itemId = itemId,
                discount = discount,
                price = price,
                totalProductPrice = totalProductPrice,
                totalMrpProductPrice = totalMrpProductPrice,
                productId = productId,
                productName = productName,
                activeFlag = activeFlag,
                productUrl = productUrl,
                productImageUrl = productImageUrl,
                discountPrice = discountPrice,
                wishlistItemId = wishlistItemId,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor = this.constructorRef ?: Product::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                BrandSummary::class.java,
                CoinsDetails::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java
            ).also { this.constructorRef = it }
            // The parameter types in the lookup above must match Product's constructor exactly,
            // including primitive versus boxed types, or getDeclaredConstructor throws
            // NoSuchMethodException. The arguments follow that order: the 40 values, with false
            // for the two keyless Boolean parameters, then mask0, mask1 and null for the
            // DefaultConstructorMarker. The defaults constructor swaps every argument whose mask
            // bit is set for its default value, so those false values are always replaced.
            constructor.newInstance(
                productDescription,
                productImageList,
                productVariants,
                options,
                productRating,
                affiliateName,
                sybenorDiscountTop,
                sybenorDiscountBottom,
                offerBanner,
                videoCount,
                brandDetails,
                coinsDetails,
                buyingDetails,
                productBuyNowUrl,
                discountPercentage,
                variantId,
                isWishlisted,
                quantity,
                currentQuantity,
                option1,
                option2,
                option3,
                availability,
                couponDiscount,
                inStock,
                outStock,
                itemId,
                false,
                false,
                discount,
                price,
                totalProductPrice,
                totalMrpProductPrice,
                productId,
                productName,
                activeFlag,
                productUrl,
                productImageUrl,
                discountPrice,
                wishlistItemId,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes every Product property under its JSON key, in the order of the options table. Whether
     * a null property's key appears in the output depends on the writer's serializeNulls setting.
     * Nothing is written for the two keyless constructor parameters.
     */
    override fun toJson(writer: JsonWriter, value_: Product?) {
        // This adapter never writes a top-level JSON null, so a null Product fails at once with a
        // NullPointerException.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("product_description")
        this.nullableStringAdapter.toJson(writer, value_.productDescription)
        writer.name("product_image_lists")
        this.nullableListOfStringAdapter.toJson(writer, value_.productImageList)
        writer.name("product_variants")
        this.nullableListOfProductVariantsAdapter.toJson(writer, value_.productVariants)
        writer.name("options")
        this.nullableListOfOptionsAdapter.toJson(writer, value_.options)
        writer.name("ratings")
        this.nullableStringAdapter.toJson(writer, value_.productRating)
        writer.name("affiliate_name")
        this.nullableStringAdapter.toJson(writer, value_.affiliateName)
        writer.name("sybenor_discount_top")
        this.nullableStringAdapter.toJson(writer, value_.sybenorDiscountTop)
        writer.name("sybenor_discount_bottom")
        this.nullableStringAdapter.toJson(writer, value_.sybenorDiscountBottom)
        writer.name("offer_banner")
        this.nullableStringAdapter.toJson(writer, value_.offerBanner)
        writer.name("video_count")
        this.nullableIntAdapter.toJson(writer, value_.videoCount)
        writer.name("brand_details")
        this.nullableBrandSummaryAdapter.toJson(writer, value_.brandDetails)
        writer.name("coins_details")
        this.nullableCoinsDetailsAdapter.toJson(writer, value_.coinsDetails)
        writer.name("buying_details")
        this.nullableListOfBuyingDetailsAdapter.toJson(writer, value_.buyingDetails)
        writer.name("product_buynow_url")
        this.nullableStringAdapter.toJson(writer, value_.productBuyNowUrl)
        writer.name("discount_percentage")
        this.nullableStringAdapter.toJson(writer, value_.discountPercentage)
        writer.name("variant_id")
        this.nullableStringAdapter.toJson(writer, value_.variantId)
        writer.name("is_wishlisted")
        // isWishlisted is non-null, so the primitive boolean adapter always writes true or false
        // here.
        this.booleanAdapter.toJson(writer, value_.isWishlisted)
        writer.name("quantity")
        this.nullableIntAdapter.toJson(writer, value_.quantity)
        writer.name("current_quantity")
        this.nullableIntAdapter.toJson(writer, value_.currentQuantity)
        writer.name("option1")
        this.nullableStringAdapter.toJson(writer, value_.option1)
        writer.name("option2")
        this.nullableStringAdapter.toJson(writer, value_.option2)
        writer.name("option3")
        this.nullableStringAdapter.toJson(writer, value_.option3)
        writer.name("availability")
        this.nullableBooleanAdapter.toJson(writer, value_.availability)
        writer.name("coupon_discount")
        this.nullableStringAdapter.toJson(writer, value_.couponDiscount)
        writer.name("in_stock")
        this.nullableBooleanAdapter.toJson(writer, value_.inStock)
        writer.name("out_stock")
        this.nullableBooleanAdapter.toJson(writer, value_.outStock)
        writer.name("item_id")
        this.nullableStringAdapter.toJson(writer, value_.itemId)
        writer.name("discount")
        this.nullableStringAdapter.toJson(writer, value_.discount)
        writer.name("price")
        this.nullableStringAdapter.toJson(writer, value_.price)
        writer.name("total_product_price")
        this.nullableStringAdapter.toJson(writer, value_.totalProductPrice)
        writer.name("total_mrp_product_price")
        this.nullableStringAdapter.toJson(writer, value_.totalMrpProductPrice)
        writer.name("product_id")
        this.nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("product_name")
        this.nullableStringAdapter.toJson(writer, value_.productName)
        writer.name("active_flag")
        this.nullableIntAdapter.toJson(writer, value_.activeFlag)
        writer.name("product_url")
        this.nullableStringAdapter.toJson(writer, value_.productUrl)
        writer.name("product_image")
        this.nullableStringAdapter.toJson(writer, value_.productImageUrl)
        writer.name("discount_price")
        this.nullableStringAdapter.toJson(writer, value_.discountPrice)
        writer.name("wishlist_item_id")
        this.nullableStringAdapter.toJson(writer, value_.wishlistItemId)
        writer.endObject()
    }
}
