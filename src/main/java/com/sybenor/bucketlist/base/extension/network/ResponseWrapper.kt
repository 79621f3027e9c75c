/*
 * Response envelope read by Moshi: a nullable code, a message that defaults to empty, and a
 * nullable result of type T.
 */
package com.sybenor.bucketlist.base.extension.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ResponseWrapper<T>(
    @Json(name = "code") val code: Int? = null,
    @Json(name = "message") val message: String = "",
    @Json(name = "result") val result: T?
) {

}
