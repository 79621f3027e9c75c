/*
 * Carries an optional error read from the "error" key, null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowResponse(@Json(name = "error") val error: Error? = null)
