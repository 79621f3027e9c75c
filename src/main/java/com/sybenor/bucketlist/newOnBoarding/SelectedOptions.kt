/*
 * Moshi-serialized selected options: four nullable lists of Long ids, each defaulting to null and
 * mapped to its snake_case JSON key.
 */
package com.sybenor.bucketlist.newOnBoarding

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SelectedOptions(
    @Json(name = "gender_id")
    var gender_id: List<Long>? = null,
    @Json(name = "age_group_id")
    var age_group_id: List<Long>? = null,
    @Json(name = "category_id")
    var category_id: List<Long>? = null,
    @Json(name = "languages")
    var languages: List<Long>? = null
)
