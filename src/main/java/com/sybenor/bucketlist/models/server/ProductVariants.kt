/*
 * Holds one variant of a product: its id, price, discount and name as text, a current quantity, up
 * to three option values, stock indicators and a list of image strings. Every property is mutable
 * and defaults to null, so any key absent from the JSON leaves its property null. InStock (text),
 * in_stock and out_stock (both booleans) are separate JSON keys, each read on its own.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class ProductVariants(
    @field:Json(name = "variant_id")
    var variantId: String? = null,
    @field:Json(name = "price")
    var price: String? = null,
    @field:Json(name = "discount_percentage")
    var discountPercentage: String? = null,
    @field:Json(name = "discount_price")
    var discountPrice: String? = null,
    @field:Json(name = "variant_name")
    var variantName: String? = null,
    @field:Json(name = "current_quantity")
    var currentQuantity: Int? = null,
    @field:Json(name = "option1")
    var option1: String? = null,
    @field:Json(name = "option2")
    var option2: String? = null,
    @field:Json(name = "option3")
    var option3: String? = null,
    @field:Json(name = "InStock")
    var InStock: String? = null,
    @field:Json(name = "in_stock")
    var in_stock: Boolean? = null,
    @field:Json(name = "out_stock")
    var out_stock: Boolean? = null,
    @field:Json(name = "product_image_lists")
    var productImageList: MutableList<String?>? = null
)
