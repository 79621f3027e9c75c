/*
 * A plain data holder with six nullable fields, each null by default so that any subset can be
 * given, and each mapped by its annotation to a snake_case JSON key such as color_code.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
open class OptionsValues (
    @field:Json(name = "name")
    var optionName: String? = null,
    @field:Json(name = "color_code")
    var colorCode: String? = null,
    @field:Json(name = "image_url")
    var imageUrl: String? = null,
    @field:Json(name = "type")
    var type: String? = null,
    @field:Json(name = "is_enabled")
    var isEnabled: Boolean? = null,
    @field:Json(name = "is_selected")
    var isSelected: Boolean? = null,
)
