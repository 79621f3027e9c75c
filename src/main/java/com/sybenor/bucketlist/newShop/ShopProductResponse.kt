/*
 * Wraps a reply whose non-null result holds a ShopProduct and whose optional error defaults to
 * null.
 */
package com.sybenor.bucketlist.newShop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.Error

@JsonClass(generateAdapter = true)
data class ShopProductResponse(
    @Json(name = "result") var data: ShopProduct,
    @Json(name = "error") var error: Error? = null
)
