/*
 * Holds one tag summary read from JSON, with each property tied to its JSON key by a Json
 * annotation, and supports Java serialization. Every property has a default, so a JSON object
 * missing keys still yields an instance. isShowPost defaults to false, and x and y default to 0.0
 * rather than null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Java serialization of an instance also writes subCategory and category when they are non-null,
 * so their classes must be Serializable too. The var properties can change after parsing, and
 * since this is a data class, that changes equals and hashCode.
 */
@JsonClass(generateAdapter = true)
data class TagsSummary(
    @field:Json(name = "tag_id")
    val tagId: String? = null,
    @field:Json(name = "tag_name")
    val tagName: String? = null,
    @field:Json(name = "discount")
    val discount: String? = null,
    @field:Json(name = "tag_type")
    var tagType: String? = null,
    @field:Json(name = "is_show_post")
    var isShowPost: Boolean? = false,
    @field:Json(name = "tag_img_url")
    val tagImageUrl: String? = null,
    @field:Json(name = "product_url")
    var productUrl: String ?= null,
    @field:Json(name = "coupon_code")
    var couponCode: String ?= null,
    @field:Json(name = "category_id")
    var categoryId: String ?= null,
    @field:Json(name = "buy_now_url")
    var buyNowUrl: String ?= null,
    @field:Json(name = "subcategory_id")
    var subcategoryId: String ?= null,
    @field:Json(name = "subcategory")
    var subCategory: Subcategory? = null,
    @field:Json(name = "category")
    var category: Category? = null,
    @field:Json(name = "x")
    var x: Double = 0.0,
    @field:Json(name = "y")
    var y: Double = 0.0,
    @Json(name = "handle")
    val handle: String? = null
) : Serializable{
    /**
     * Lists all sixteen properties by name in declaration order, in the same shape as the data
     * class default.
     */
    override fun toString(): String {
        return "TagsSummary(" +
                "tagId=$tagId, " +
                "tagName=$tagName, " +
                "discount=$discount, " +
                "tagType=$tagType, " +
                "isShowPost=$isShowPost, " +
                "tagImageUrl=$tagImageUrl, " +
                "productUrl=$productUrl, " +
                "couponCode=$couponCode, " +
                "categoryId=$categoryId, " +
                "buyNowUrl=$buyNowUrl, subcategoryId=$subcategoryId, " +
                "subCategory=$subCategory, category=$category, x=$x, y=$y, handle=$handle)"
    }

}
