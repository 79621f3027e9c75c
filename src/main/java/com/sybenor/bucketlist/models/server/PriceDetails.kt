/*
 * Holds the price breakdown of an order as nullable strings, each mapped to a snake_case JSON key.
 * Every property defaults to null, so a payload may omit any of them.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter must follow this constructor's parameter order. It also uses the defaults
 * to fill in keys that were not read.
 */
@JsonClass(generateAdapter = true)
data class PriceDetails (
    @Json(name = "amount_to_pay")
    var amountToPay: String? = null,
    @Json(name = "amount_to_pay_number")
    var amountToPayNumber: String? = null,
    @Json(name = "delivery_charges")
    var deliveryCharges: String? = null,
    @Json(name = "you_saved")
    var youSaved: String? = null,
    @Json(name = "total_product_price")
    var totalProductPrice: String? = null,
    @Json(name = "total_mrp_price")
    var totalMrpPrice: String? = null,
    @Json(name = "quantity")
    var totalProductQuantity: String? = null
)
