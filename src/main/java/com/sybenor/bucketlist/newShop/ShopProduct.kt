/*
 * Holds one page of a product collection as Moshi decodes it from the server's JSON, with @Json
 * mapping the snake_case keys to properties. Every property is nullable and defaults to null, so
 * any key may be absent or null.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.Product

@JsonClass(generateAdapter = true)
data class ShopProduct(
    @Json(name = "products") var productList: List<Product>? = null,
    @Json(name = "collection") var collection: Collection? = null,
    @Json(name = "pagination") var pagination: Pagination?= null,
    @Json(name = "collection_title") var title: String? = null,
    @Json(name = "filter") var filter: NewShopFilter?= null,
    @Json(name = "in_stock") var in_stock: Boolean?=null,
    @Json(name = "out_stock") var out_stock: Boolean?=null,
    @Json(name = "total_products") var totalProducts: Int?=null
)
