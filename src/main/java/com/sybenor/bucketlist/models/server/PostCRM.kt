/*
 * Carries a support request with email, reason, description and image strings; only images lacks a
 * default and must always be supplied.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostCRM(
    @field:Json(name = "email") var email: String = "",
    @field:Json(name = "reason") var reason: String = "",
    @field:Json(name = "description") var description: String = "",
    @field:Json(name = "images") var images: List<String>
)
