/*
 * Holds one order's details, with its products list and order fields; Moshi maps each property to
 * the key in its @Json annotation.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only orders is required; every other property defaults to null, so a missing key and an explicit
 * null give the same value.
 */
@JsonClass(generateAdapter = true)
class OrderDetailResponse(
        @Json(name = "products") var orders: List<Product>,
        @Json(name = "address") var address: Address? = null,
        @Json(name = "order_date") var date: String? = null,
        @Json(name = "order_id") var orderId: String? = null,
        @Json(name = "v_order_id") var vOrderId: String? = null,
        @Json(name = "order_status") var orderStatus: String? = null,
        @Json(name = "total_product_count") var totalProductCount: String? = null,
        @Json(name = "total_amount") var totalAmount: String? = null,
        @Json(name = "brand_name") var brandName: String? = null,
        @Json(name = "is_cod_verified") var isCodVerified: Int? = null
)
