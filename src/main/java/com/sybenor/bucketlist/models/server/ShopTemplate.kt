/*
 * Holds one shop section as decoded from JSON, with a Moshi adapter generated for it; each
 * property reads the key named in its @Json annotation. title and urls have no defaults and are
 * non-null, so JSON missing them is rejected, while isVisibility, unannotated, defaults to false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopTemplate (
    @Json(name = "design_id")
    var designId: Int? = null,

    @Json(name = "type")
    var type: String? = null,

    @Json(name = "title")
    var title: String,

    @Json(name = "subtitle")
    var subtitle:String? = null,

    @Json(name = "content_EndPoint")
    var contentEndPoint: String? = null,

    @Json(name = "category_list")
    var categoryList: List<CategoryListNew>? = null,

    @Json(name = "urls")
    var urls: List<Urls>,

    @Json(name = "products")
    var productsList: List<Product>? = null,

    @Json(name = "serverUser")
    var serverUserList: List<ServerUser>? = null,

    @Json(name = "videoTypes")
    var videoTypesList: List<VideoTypes>? = null,

    @Json(name = "feeds")
    var feedsList: List<FeedSummary>? = null,
    var isVisibility: Boolean = false

)
