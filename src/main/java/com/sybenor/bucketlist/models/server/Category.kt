/*
 * Describes a category with nullable JSON-mapped fields and a list of Subcategory, plus an
 * isSelected flag that is @Transient and so is left out of Java serialization and of the JSON
 * adapter.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Category(
    @Json(name = "cat_id")
    var catId: String? = null,
    @Json(name = "cat_name")
    val catName: String? = null,
    @Json(name = "cat_image")
    val catImage: String? = null,
    @Json(name = "unselected_image")
    val unselectedImage: String? = null,
    @Json(name = "selected_image")
    val selectedImage: String? = null,
    @Json(name = "subcategory")
    val subcatList: List<Subcategory>? = null,
    @Json(name = "isHidden")
    var isHidden: Int? = null,
    @Transient var isSelected: Boolean = false): Serializable
