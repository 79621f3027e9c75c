/*
 * Holds a cart payload: counts kept as strings, a free-delivery flag, a product list and nested
 * price, coupon and coin details. Every property is a nullable var with a default, so any key may
 * be missing from the JSON.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Cart(
    @field:Json(name = "free_delivery_offer_msg")
    var freeDeliveryOfferMsg: String? = null,
    @field:Json(name = "wishlist_product_count")
    var wishlistProductCount: String? = null,
    @field:Json(name = "cart_product_count")
    var cartProductCount: String? = null,
    @field:Json(name = "is_free_delivery")
    var isFreeDelivery: Boolean? = false,
    @field:Json(name = "product_list")
    var productList: List<ProductList>? = null,
    @field:Json(name = "price_details")
    var priceDetails: PriceDetails? = null,
    @field:Json(name = "coupon_details")
    var couponDetails: CouponDetails? = null,
    @field:Json(name = "coins_details")
    var coinsDetails: CoinsDetails? = null
)
