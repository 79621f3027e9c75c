/*
 * Holds the "city_name", "state_name" and "region_id" strings, each null when the key is absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Pincode(
    @Json(name = "city_name") val cityName: String? = null,
    @Json(name = "state_name") val stateName: String? = null,
    @Json(name = "region_id") val regionId: String? = null
)
