/*
 * Holds one brand's summary as the server sends it: each snake_case key maps to a property, and
 * any key missing from the JSON leaves that property at its default, which is null or false for
 * the two flags. Counts, discount and deal stay as strings, with no parsing.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set to true, Moshi reads and writes this class through
 * BrandSummaryJsonAdapter rather than by reflecting over the properties.
 */
@JsonClass(generateAdapter = true)
data class BrandSummary(
    @field:Json(name = "brand_name")
    val brandName: String? = null,
    @field:Json(name = "brand_id")
    var brandId: String? = null,
    @field:Json(name = "post")
    val postCount: String? = null,
    @field:Json(name = "views")
    var viewCount: String? = null,
    @field:Json(name = "followers")
    var followersCount: String? = null,
    @field:Json(name = "is_followed")
    var isFollowed: Boolean = false,
    @field:Json(name = "brand_discount")
    var brandDiscount: String? = null,
    @field:Json(name = "buy_now_url")
    var buyNowUrl: String? = null,
    @field:Json(name = "cover_image")
    var coverPicUrl: String? = null,
    @field:Json(name = "profile_pic_url")
    var proPicUrl: String? = null,
    @field:Json(name = "brand_deal")
    var brandDeal: String? = null,
    @field:Json(name = "product_count")
    var productCount: String? = null,
    @field:Json(name = "is_partnered")
    var isPartnered: Boolean = false,
    @Json(name = "handle")
    val handle: String? = null
)
