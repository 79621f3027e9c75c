/*
 * Product holds one product as the server sends it, with each JSON key mapped onto a nullable
 * property through a Moshi adapter generated at build time. The functions at the end give callers
 * one value to read when both the product and its variants carry the same figure.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Product (

    @field:Json(name = "product_description")
    var productDescription: String? = null,

    @field:Json(name = "product_image_lists")
    var productImageList: List<String>? = null,

    @field:Json(name = "product_variants")
    var productVariants: List<ProductVariants>? = null,

    @field:Json(name = "options")
    var options: List<Options>? = null,

    @field:Json(name = "ratings")
    var productRating: String? = null,

    @field:Json(name = "affiliate_name")
    var affiliateName: String? = null,

    @field:Json(name = "sybenor_discount_top")
    var sybenorDiscountTop: String? = null,

    @field:Json(name = "sybenor_discount_bottom")
    var sybenorDiscountBottom: String? = null,

    @field:Json(name = "offer_banner")
    var offerBanner: String? = null,

    @field:Json(name = "video_count")
    var videoCount: Int? = null,

    @field:Json(name = "brand_details")
    val brandDetails: BrandSummary? = null,

    @field:Json(name = "coins_details")
    var coinsDetails: CoinsDetails? = null,

    @field:Json(name = "buying_details")
    var buyingDetails: List<BuyingDetails>? = null,

    @field:Json(name = "product_buynow_url")
    var productBuyNowUrl: String? = null,

    @field:Json(name = "discount_percentage")
    var discountPercentage: String? = null,

    @field:Json(name = "variant_id")
    var variantId: String? = null,

    @field:Json(name = "is_wishlisted")
    var isWishlisted: Boolean = false,

    @field:Json(name = "quantity")
    var quantity: Int? = null,

    @field:Json(name = "current_quantity")
    var currentQuantity: Int? = null,

    @field:Json(name = "option1")
    var option1: String? = null,

    @field:Json(name = "option2")
    var option2: String? = null,

    @field:Json(name = "option3")
    var option3: String? = null,

    @field:Json(name = "availability")
    var availability: Boolean? = null,

    @field:Json(name = "coupon_discount")
    var couponDiscount: String? = null,

    @field:Json(name = "in_stock")
    var inStock: Boolean? = false,

    @field:Json(name = "out_stock")
    var outStock: Boolean? = false,

    @field:Json(name = "item_id")
    var itemId: String? = null,

    @Transient
    var isAdded: Boolean = false,

    @Transient
    var isDisplay: Boolean = true,

    @field:Json(name = "discount")
    var discount: String? = null,

    @field:Json(name = "price")
    var price: String? = null,

    @field:Json(name = "total_product_price")
    var totalProductPrice: String? = null,

    @field:Json(name = "total_mrp_product_price")
    var totalMrpProductPrice: String? = null,

    @field:Json(name = "product_id")
    var productId: String? = null,

    @field:Json(name = "product_name")
    var productName: String? = null,

    @field:Json(name = "active_flag")
    var activeFlag: Int? = null,

    @field:Json(name = "product_url")
    var productUrl: String? = null,

    @field:Json(name = "product_image")
    var productImageUrl: String? = null,

    @field:Json(name = "discount_price")
    var discountPrice: String? = null,

    @Json(name = "wishlist_item_id")
    val wishlistItemId: String? = null,
)  {
    // The values below prefer the first variant's value and fall back to the product's own.
    @JvmName("getCurrentQuantity2")
    fun getCurrentQuantity(): Int? {
        // The elvis falls back when productVariants is null or empty, or when the first variant's
        // currentQuantity is null. For example, variants [{currentQuantity=null}] with product
        // currentQuantity 5 returns 5. Only the first list entry is consulted, whatever variantId
        // holds.
        return productVariants?.firstOrNull()?.currentQuantity ?: this.currentQuantity
    }

    fun getDiscountedPrice(): String? {
        return productVariants?.firstOrNull()?.discountPrice ?: this.discountPrice
    }

    fun getOutOfStock(): Boolean? {
        // The result can still be null: outStock is false only when out_stock was absent from the
        // JSON, and it becomes null when the server sends an explicit null.
        return productVariants?.firstOrNull()?.out_stock ?: this.outStock
    }

    // This function would clash with the JVM getter that the price property already generates. The
    // JvmName moves it to getPrice2 in bytecode, while Kotlin callers still write getPrice().
    // getCurrentQuantity above is renamed for the same reason.
    @JvmName("getPrice2")
    fun getPrice(): String? {
        return productVariants?.firstOrNull()?.price ?: this.price
    }
}
