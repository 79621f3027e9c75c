/*
 * Describes one coupon from server JSON: four required string fields and an optional error
 * description that defaults to null, mapped to snake_case keys by CouponJsonAdapter.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coupon(
    @Json(name = "coupon_code_id")
    var couponCodeId: String,
    @Json(name = "coupon_title")
    var couponTitle: String,
    @Json(name = "coupon_save_amount")
    var couponSaveAmount: String,
    @Json(name = "coupon_description")
    var couponDescription: String,
    @Json(name = "error_description")
    var errorDescription: String? = null
)
