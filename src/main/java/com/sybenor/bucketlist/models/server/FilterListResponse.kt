/*
 * Holds three required lists of FilterList, read from the keys subCatProduct, brandProduct and
 * gender; none has a default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FilterListResponse (
    @Json(name = "subCatProduct")
    var subCatProduct: List<FilterList>,
    @Json(name = "brandProduct")
    var brandProduct: List<FilterList>,
    @Json(name = "gender")
    var gender: List<FilterList>
)
