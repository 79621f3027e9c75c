/*
 * Describes one order record read from JSON. It holds the product list, the address and the coupon
 * details as nested objects, while dates, ids, counts and money amounts are carried as strings.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ordersList has no default and cannot be null, so a JSON object without orders cannot be decoded.
 * isFreeDelivery defaults to false, and isCodVerified is the only numeric field.
 */
@JsonClass(generateAdapter = true)
class OrderDR (
    @field:Json(name = "orders")
    var ordersList: MutableList<Product>,
    @field:Json(name = "address")
    var address: Address? = null,
    @field:Json(name = "coupon_details")
    var couponDetails: CouponDetails? = null,
    @field:Json(name = "order_date")
    var date: String? = null,
    @field:Json(name = "order_id")
    var orderId: String? = null,
    @field:Json(name = "order_status")
    var orderStatus: String? = null,
    @field:Json(name = "total_product_count")
    var totalProductCount: String? = null,
    @field:Json(name = "total_paid")
    var totalPaid: String? = null,
    @field:Json(name = "shipping_type")
    var shippingType: String? = null,
    @field:Json(name = "delivery_charge")
    var deliveryCharge: String? = null,
    @field:Json(name = "delivery_date")
    var deliveryDate: String? = null,
    @field:Json(name = "total_price")
    var totalPrice: String? = null,
    @field:Json(name = "payment_status")
    var paymentStatus: String? = null,
    @field:Json(name = "discount_price")
    var discountPrice: String? = null,
    @field:Json(name = "total_amount")
    var totalAmount: String? = null,
    @field:Json(name = "is_free_delivery")
    var isFreeDelivery: Boolean = false,
    @field:Json(name = "is_cod_verified")
    var isCodVerified: Int? = null,
)
