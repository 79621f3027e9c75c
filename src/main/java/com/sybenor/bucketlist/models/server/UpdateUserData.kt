/*
 * Carries four nullable strings under JSON keys of the same names, displayName, locationMetaData,
 * dob and about, each defaulting to null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateUserData(
    @Json(name = "displayName")
    var displayName : String? = null,
    @Json(name = "locationMetaData")
    var locationMetaData : String? = null,
    @Json(name = "dob")
    var dob : String? = null,
    @Json(name = "about")
    var about : String? = null
)
