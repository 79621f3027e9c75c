/*
 * Describes one FAQ entry; JSON question maps to faq, and expand, having no @Json name, uses its
 * own name and defaults to false.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Faq(

        @Json(name = "id")
        var id: String? = null,

        @Json(name = "question")
        var faq: String? = null,

        @Json(name = "answer")
        var answer: String? = null,

        var expand: Boolean = false
)
