/*
 * Holds a list under "result" and an Error under "error"; both are required and non-null.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PartnerBrandsResponse (
        @field:Json(name = "result")
        var data:List<TagsSummary>,
        @field:Json(name = "error")
        var error:Error
)
