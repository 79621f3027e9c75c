/*
 * Pairs the coupons the server marks valid with those it marks invalid, plus an optional error
 * object that defaults to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponResponse(
    @Json(name = "valid")
    var valid: List<Coupon>,
    @Json(name = "invalid")
    var invalid: List<Coupon>,
    @Json(name = "error")
    var error: Error? = null
)
