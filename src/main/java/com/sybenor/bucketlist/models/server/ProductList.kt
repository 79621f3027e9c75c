/*
 * Moshi-generated model for a product listing response: every property is nullable and defaults to
 * null, so an absent key stays null, and @Json maps snake_case keys such as products onto these
 * names.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductList(
    @Json(name = "buy_more_product_msg_web")
    var buyMoreProductMsgWeb: String? = null,
    @Json(name = "collection_id")
    var collectionId: String? = null,
    @Json(name = "buy_more_product_msg_app")
    var buyMoreProductMsgApp: String? = null,
    @Json(name = "bulk_buy_msg")
    var bulkBuyMsg: String? = null,
    @Json(name = "is_offer_applied")
    var isOfferApplied: Int? = null,
    @Json(name = "products")
    var productList: List<Product>? = null
)
