/*
 * Holds one payment option. type, isEnabled and isDefault have no defaults and must always be
 * supplied, while id, prepaidMsg and displayMessage default to null; the JSON keys "Is_enabled"
 * and "Display_message" are mapped with exactly that capitalisation.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentOption (
        @field:Json(name = "type")
        var type:String,
        @field:Json(name = "id")
        var id:String? = null,
        @field:Json(name = "prepaid_msg")
        var prepaidMsg:String? = null,
        @field:Json(name = "Is_enabled")
        var isEnabled:Boolean,
        @field:Json(name = "Display_message")
        var displayMessage:String? = null,
        @field:Json(name = "is_default")
        var isDefault:Boolean
)
