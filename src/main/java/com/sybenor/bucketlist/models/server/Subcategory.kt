/*
 * Describes a subcategory with a required id and name and optional image references; isSelected is
 * transient, so Java serialization skips it, and the JSON adapter never reads or writes it.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Subcategory(
        @field:Json(name = "sub_id")
        var subId: String,
        @field:Json(name = "sub_name")
        val subName: String,
        @field:Json(name = "unselected_image")
        val unselectedImage: String? = null,
        @field:Json(name = "selected_image")
        val selectedImage: String? = null,

        @Transient var isSelected: Boolean = false

): Serializable
