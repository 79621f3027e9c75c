/*
 * Carries the menu category list read from a response's "result" key, defaulting to null when the
 * key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategory

@JsonClass(generateAdapter = true)
data class MenuCategoryResponse(
        @Json(name = "result") var listMenuCategory: List<MenuCategory>? = null
)
