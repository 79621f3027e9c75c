/*
 * Holds three optional delivery strings mapped to JSON keys delivery, delivery_msg and
 * delivery_img, each defaulting to null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BuyingDetails(
    @Json(name = "delivery")
    var delivery: String? = null,
    @Json(name = "delivery_msg")
    var delivery_msg: String? = null,
    @Json(name = "delivery_img")
    var delivery_img: String? = null
)
