/*
 * Wraps the server's result object and an optional error, which defaults to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopTemplateResponse(@Json(name = "result") var data: ShopTemplateResult,
    @Json(name = "error") var error: Error? = null)
