/*
 * Holds the server's details for a coupon being applied; every field is optional and defaults to
 * null, so CouponDetailsJsonAdapter accepts objects missing any or all keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponDetails(
    @Json(name = "coupon_code_id")
    var couponCodeId: String? = null,
    @Json(name = "coupon_value")
    var couponValue: String? = null,
    @Json(name = "coupon_title")
    var couponTitle: String? = null,
    @Json(name = "coupon_apply_status")
    var couponApplyStatus: Boolean? = null,
    @Json(name = "coupon_not_applied_msg")
    var coupon_not_applied_msg: String? = null
)
