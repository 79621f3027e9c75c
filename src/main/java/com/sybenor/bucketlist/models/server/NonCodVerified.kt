/*
 * Holds the cod_approved flag from a response; it is null when the key is missing.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class NonCodVerified(
    @Json(name = "cod_approved") var codApproved: Boolean? = null
)
